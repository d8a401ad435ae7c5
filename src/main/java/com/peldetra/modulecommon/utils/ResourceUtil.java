/*
 * Resolves resource names to integer IDs at run time. The typed getters ask
 * Resources.getIdentifier for the name under one resource type in the application's package, which
 * yields 0 when no such resource exists. Styleable entries are not looked up that way here: the
 * styleable getters walk the nested classes of the package's generated R class by reflection and
 * read the matching static field.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;

import com.peldetra.modulecommon.ModuleCommonApplication;

import java.lang.reflect.Field;

/**
 * Desc: R文件工具类
 * 采用了java的反射特性，通过传入的名称与资源文件类型，
 * 返回值是 int，一般为 R 文件的 ID。可用于 布局，View，样式等文件的获取
 */
public class ResourceUtil {

    /**
     * 布局
     *
     * @param name
     * @return 布局ID
     */
    public static int getLayoutId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        // The name is the bare resource name, such as activity_main, with no type prefix; an
        // unknown name returns 0 rather than throwing.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * 字符串
     *
     * @param name
     * @return 文字ID
     */
    public static int getStringId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 图像
     *
     * @param name
     * @return 图像ID
     */
    public static int getDrawableId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 样式
     *
     * @param name
     * @return 样式ID
     */
    public static int getStyleId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 控件
     *
     * @param name
     * @return 控件ID
     */
    public static int getId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * 颜色
     *
     * @param name
     * @return 颜色ID
     */
    public static int getColorId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * 动画
     *
     * @param name
     * @return 动画ID
     */
    public static int getAnimId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    /**
     * 数组
     *
     * @param name
     * @return int[] 数组ID
     */
    public static int getArrayId(String name) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    /**
     * 通过反射取R文件中指定类型、指定名称的数据
     *
     * @param name
     * @return 数据对象
     */
    private static Object getResourceId(String name, String type) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        //类的全名-包含包名
        String r = context.getPackageName() + ".R";
        try {
            //要（R文件）获取的文件名 = 变量
            String rType = type;
            Class<?> resClass;
            Class<?>[] classes;
            resClass = Class.forName(r);
            classes = resClass.getClasses();
            for (Class<?> clazz : classes) {
                // The simple name of each nested class is the resource type, so only the class
                // equal to type has its fields searched.
                String variable = clazz.getSimpleName();
                //取对应的类型，比如：在type为id时，进入此获取到id所有的类型数据
                if (variable.equals(rType)) {
                    for (Field field : clazz.getFields()) {
                        //此处为真实的成员变量
                        String variableName = field.getName();
                        if (variableName.equals(name)) {
                            System.out.println(variableName);
                            // R fields are static, so no instance is passed; the value comes back
                            // boxed, an Integer for an int field and the array itself for an int[]
                            // field.
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are printed and, like a name that matches no field, leave the
            // method returning null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取styleable类型的ID
     *
     * @param name
     * @return 样式ID
     */
    public static int getStyleableId(String name) {
        // For a styleable MyView with attribute title, the field MyView_title holds the
        // attribute's index inside the MyView array; the name must match an existing int field for
        // the cast and unboxing to int to succeed.
        return (Integer) getResourceId(name, "styleable");
    }

    /**
     * @param name
     * @return 样式数组
     */
    public static int[] getStyleableArray(String name) {
        // Here the name is the styleable itself, such as MyView, whose field holds the int[] of
        // attribute IDs used with obtainStyledAttributes; a name that matches nothing returns
        // null.
        return (int[]) getResourceId(name, "styleable");
    }
}
