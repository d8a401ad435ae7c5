/*
 * Tracks Activity references in a stack that callers add to and remove from, and finishes them by
 * exact class, by simple name, or all at once. Loops that remove entries while iterating walk a
 * clone so the live stack can change under them. exitApp stops the running services of this
 * process, cancels notifications, finishes all tracked activities and kills the process. The stack
 * is created by the first addActivity call; methods that null-check it return early before then.
 */
package com.peldetra.modulecommon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.peldetra.modulecommon.ModuleCommonApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类<br>
 * 用于Activity管理和应用程序管理
 */
public class AppManagerUtil {

    private static AppManagerUtil instance;
    /**
     * Insertion order is kept, so lastElement is the most recently added activity.
     */
    private Stack<Activity> activityStack;

    private AppManagerUtil() {
    }

    /**
     * 获取此类实例
     */
    public static AppManagerUtil getAppManager() {
        if (instance == null) {
            synchronized (AppManagerUtil.class) {
                // Checked again under the lock so a thread that waited for the lock does not
                // create a second instance.
                if (instance == null) {
                    instance = new AppManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 1判断activityStack中是否包含了name名的Activity
     */
    public boolean contains(String name) {
        boolean isContains = false;
        // Compares simple names only, so same-named classes in different packages both match; an
        // empty stack gives false.
        for (Activity activity1 : activityStack) {
            isContains = activity1.getClass().getSimpleName().equals(name);
            if (isContains) {
                break;
            }
        }
        return isContains;
    }

    /**
     * 2添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // The same activity may be added twice; Stack.remove(Object) then drops only the first
        // occurrence.
        activityStack.add(activity);
    }

    /**
     * 3移除Activity到堆栈
     */
    public void removeActivity(Activity activityRemove) {
        if (activityStack != null && activityStack.size() > 0 && activityStack.contains(activityRemove)) {
            activityStack.remove(activityRemove);
        }
    }

    /**
     * 4结束指定的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null || activityStack.size() < 1) {
            return;
        }

        // Matches the exact class, not subclasses, and stops at the first match; breaking right
        // after the removal keeps the iterator from advancing over the changed stack.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
                break;
            }
        }

    }

    /**
     * 5结束其它Activity(这里以最顶部为基准!!!)
     */
    public void finishOtherActivity() {
        // The most recently added activity; every activity of a different class is finished, while
        // all instances of its class stay.
        Activity currentActivity = activityStack.lastElement();

        finishOtherActivity(currentActivity);
    }


    /**
     * 6结束其它Activity
     */
    public void finishOtherActivity(Activity activity) {
        // Keeps every instance of this activity's class, not just this one object.
        finishOtherActivity(activity.getClass());
    }

    /**
     * 7结束其它Activity
     */
    public void finishOtherActivity(String name) {
        if (activityStack == null || activityStack.size() < 1) {
            return;
        }

        // Shallow copy: same Activity objects, separate list, so removing from activityStack does
        // not disturb the loop.
        Stack<Activity> cloneActivityStack = (Stack) activityStack.clone();

        for (Activity activity : cloneActivityStack) {
            // E.g. name "MainActivity" keeps every MainActivity instance and finishes all others.
            if (!activity.getClass().getSimpleName().equals(name)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }

    }

    /**
     * 8结束其它Activity
     */
    public void finishOtherActivity(Class<?> cls) {

        if (activityStack == null || activityStack.size() < 1) {
            return;
        }

        Stack<Activity> cloneActivityStack = (Stack) activityStack.clone();

        for (Activity activity : cloneActivityStack) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }

    }

    /**
     * 9结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null || activityStack.size() < 1) {
            return;
        }

        Stack<Activity> cloneActivityStack = (Stack) activityStack.clone();

        for (Activity activity : cloneActivityStack) {
            activity.finish();
        }
        // Cleared once after all finish calls, instead of removing entry by entry.
        activityStack.clear();

    }

    /**
     * 10退出App：停止本进程的服务，取消通知，结束所有Activity并杀死进程
     */
    public void exitApp() {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        //拿到当前系统服务
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历是一个极耗时的操作，因此数目不要太大，否则遍历的时候就会卡顿
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
        // Filters the at most 100 entries returned above down to services in this process.
        ArrayList<String> serviceNames = getServicesName(services);

        for (String name : serviceNames) { //会结束自身应用程序,不影响其他app
            LogUtil.i(name);
            try {
                //彻底停止service，不受任何外界影响
                Intent intent = new Intent(context, Class.forName(name));
                // Stops each service by explicit component; a class that cannot be loaded is
                // logged and skipped.
                context.stopService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotificationUtil.cancelAll();

        finishAllActivity();//会结束自身应用程序,不影响其他app

        android.os.Process.killProcess(android.os.Process.myPid());    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前

        // Reached only if killProcess has not already ended the process.
        System.exit(0);

    }

    private ArrayList<String> getServicesName(List<ActivityManager.RunningServiceInfo> services) {
        ArrayList<String> result = new ArrayList<>();
        //创建一个大集合，放的是正在运行的所有的service集合，去遍历
        for (ActivityManager.RunningServiceInfo runServiceInfo : services) {
            // Compares against this process's pid, so a service of the same app running in another
            // process is not stopped.
            int pid = runServiceInfo.pid;
            //只保留本进程中的service
            if (pid == android.os.Process.myPid()) {
                //获取包名+service的名称
                String serviceTempNames = runServiceInfo.service.getClassName();
                result.add(serviceTempNames);
            }
        }
        return result;
    }

}
