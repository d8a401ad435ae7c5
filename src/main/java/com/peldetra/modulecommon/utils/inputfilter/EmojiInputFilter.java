/*
 * Input filter that removes emoji from typed or pasted text and keeps every other character.
 * filter walks the inserted range one code point at a time and drops each one that isEmoji
 * accepts.
 */
package com.peldetra.modulecommon.utils.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤表情符号的输入过滤器
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            // Supplementary characters take two chars, so the index advances by charCount instead
            // of 1.
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                // For "a😀b", only a and b are appended, which gives "ab".
                builder.appendCodePoint(codePoint);
            }
            i += count;
        }
        // 没有表情时返回null，保留原输入
        return changed ? builder.toString() : null;
    }

    /**
     * 补充平面字符(多数表情)、杂项符号与装饰符号、变体选择符及零宽连接符
     */
    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x10000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
