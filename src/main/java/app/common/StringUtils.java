package app.common;

import com.milero.olim.android.base.App;

import androidx.annotation.StringRes;

import java.util.Locale;

public class StringUtils {
    /**
     * 把字符串按照分隔符分割后转换为int数组
     *
     * @param src       被分割的字符串
     * @param arrayLen  想要得到int数组的长度
     * @param separator 分隔符
     * @return int数组
     */
    public static int[] splitToInts(String src, int arrayLen, String separator) {
        // split takes a regex, so "." or "|" must be escaped. With fewer parts than arrayLen this
        // throws, and a non-number throws NumberFormatException. For example, "1,2,3", 2, ","
        // gives [1, 2].
        int[] ints = new int[arrayLen];
        String[] strings = src.split(separator);
        for (int i = 0; i < arrayLen; i++) {
            ints[i] = Integer.valueOf(strings[i]);
        }
        return ints;
    }

    /**
     * 获取字符串资源
     */
    public static String getStringRes(@StringRes int res) {
        return App.getInstance().getString(res);
    }

    /**
     * 格式化为两位数字，字符串，不足两位的前面补零
     *
     * @param formatStr 未使用
     * @param param     参数
     */
    public static String formatTwoDigits(String formatStr, int param) {
        // Locale.US keeps ASCII digits. 7 gives "07", 123 gives "123" and -5 gives "-5".
        return String.format(Locale.US, "%02d", param);
    }
}
