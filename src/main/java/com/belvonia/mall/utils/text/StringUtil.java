/*
 * Static helpers for a mall app: parsing and formatting numbers, money, dates and phone numbers,
 * hashing and UUIDs, and filling goods rows with price, promotion, stock, production-date and
 * image views. `isEmpty` is the shared emptiness test; it also treats whitespace and the text
 * "null" as empty, and most other helpers build on it. The row setters first reset the views they
 * touch to a default, so a reused row does not keep an earlier item's state. `setPromotionPrice`
 * picks a price and passes it to `setPriceText`, which shows it and writes it back into
 * `Goods.curPrice`; `setCartPrice` rewrites `Goods.price` itself. The shared static state is a
 * lazily created instance returned for chaining and two lazily loaded plus/minus drawables.
 */
package com.belvonia.mall.utils.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.BFGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.SZGoods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.WindowUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Single instance returned by the chaining setters; it is created on first use in
     * `getStringUtil`.
     */
    private static StringUtil stringUtil;

    /**
     * Cached across calls and across contexts: `setAddAndMinusDrawable` loads each one the first
     * time it finds it null and reuses it afterwards.
     */
    public static Drawable addDrawable;
    public static Drawable minusDrawable;

    /**
     * Creates the instance on the first call and returns the same one on later calls, so
     * `setQtyText` can return an object to chain `setQtyText1` on.
     */
    private static StringUtil getStringUtil() {
        if (stringUtil == null) {
            stringUtil = new StringUtil();
        }
        return stringUtil;
    }


    /**
     * Uses `isEmpty`, so null, blank or "null" text shows `defaultStr` instead.
     */
    public static void setText(TextView textView, String text, String defaultStr) {
        if (!isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultStr);
        }
    }

    /**
     * A unit-master flag of "1" keeps decimals through `MathUtil.getDouble2`; any other value,
     * null included, goes through `MathUtil.doubleToInt`. Both then pass through
     * `getIntOrDoubleString`, which drops a ".0" from whole numbers.
     */
    public static StringUtil setQtyText(TextView textView, String saleingUnitMaster, double qty) {
        if ("1".equals(saleingUnitMaster)) {
            textView.setText(getIntOrDoubleString(MathUtil.getDouble2(qty)) + "");

        } else {
            textView.setText(getIntOrDoubleString(MathUtil.doubleToInt(qty)) + "");
        }
        return getStringUtil();
    }

    /**
     * Same branching as `setQtyText`, but the raw `MathUtil` result is concatenated directly,
     * without the whole-number trimming of `getIntOrDoubleString`.
     */
    public StringUtil setQtyText1(TextView tv_qty, String saleingUnitMaster, double qty) {
        if ("1".equals(saleingUnitMaster)) {
            tv_qty.setText(MathUtil.getDouble2(qty) + "");

        } else {
            tv_qty.setText(MathUtil.doubleToInt(qty) + "");
        }
        return getStringUtil();
    }

    /**
     * 过滤 java.lang.NullPointerException    java.lang.RuntimeException
     *
     * @param msg
     * @return
     */
    public static String filterNullPointerException(String msg) {
        // Only these two class names are replaced, wherever they appear in the message. A null,
        // blank or "null" message is returned unchanged.
        if (!isEmpty(msg)) {
            msg = msg.replace("java.lang.NullPointerException", "数据错误");
            msg = msg.replace("java.lang.RuntimeException", "数据错误");
        }
        return msg;
    }


    /**
     * `str` is compiled as a regular expression, so metacharacters in it are not matched
     * literally. The loop stops at the `length`-th match, or after the last match when there are
     * fewer.
     */
    public static int getCharacterPosition(String string, String str, int length) {
        // 获取 str 第 length 次出现的位置
        Matcher slashMatcher = Pattern.compile(str).matcher(string);
        int mIdx = 0;
        while (slashMatcher.find()) {
            mIdx++;
            if (mIdx == length) {
                break;
            }
        }
        // `start()` reports the match on which the loop stopped. When `str` occurs fewer than
        // `length` times, the last `find()` has failed and `start()` throws
        // `IllegalStateException`, so callers must ensure enough occurrences.
        return slashMatcher.start();
    }

    /**
     * Turns a discount ratio into its two Chinese digits, leaving out a zero digit. For example,
     * 0.85 gives "八五" and 0.8 gives "八".
     */
    public static String getZKText(double zk) {
        String value, valueNumber;
        // For zk 0.85, the rounded value is 85; 85/10 = 8 and 85%10 = 5. A value of 1.0 or more
        // gives a tens part of 10 or more, which `intToChinese` maps to "".
        value = intToChinese((int) Math.round(zk * 100) / 10, false);
        valueNumber = intToChinese((int) Math.round(zk * 100) % 10, false);
        String disCount = "";
        if (!"零".equals(value)) {
            disCount += value;
        }
        if (!"零".equals(valueNumber)) {
            disCount += valueNumber;
        }
        return disCount;
    }

    /**
     * Any failure, including null, blank or surrounding spaces (" 12"), returns `defaultInt`,
     * because `Integer.parseInt` does not trim.
     */
    public static int parseInt(String str, int defaultInt) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultInt;
        }
    }

    /**
     * Same as `parseInt` but for long values; the default comes back on any exception.
     */
    public static long parseLong(String str, long defaultInt) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultInt;
        }
    }

    /**
     * 传过来的参数，是0.xx~0.xxx 的数字字符串
     *
     * @param str
     * @return
     */
    public static String dotToPercent(String str) {
        // Multiplies in float and appends "%": "0.5" gives "50.0%". Unparseable or null input
        // keeps the initial "0%".
        String msg = "0%";
        try {
            msg = Float.parseFloat(str) * 100 + "%";
        } catch (Exception e) {

        }
        return msg;
    }


    /**
     * 传过来的参数，是数字字符串
     *
     * @param phoneNumber
     * @return
     */

    public static boolean isPhoneNumber(String phoneNumber) {
        boolean isValid = false;
        // The optional prefix is 86, 086, 0086 or +86. It is followed by 13x, 18x, or 15x without
        // 154 (the class also excludes "," and non-digits), then exactly 8 digits. For example,
        // "13812345678" and "+8615912345678" match.
        String expression = "^((86)|(086)|(0086)|(\\+86)){0,1}((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        if (!TextUtils.isEmpty(phoneNumber)) {
            CharSequence inputStr = phoneNumber;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Trims before both checks, so "  ", " NULL " and "null" all count as empty, as well as null
     * and "".
     */
    public static boolean isEmpty(String str) {
        if (
                null == str ||
                        str.length() == 0
                        || "".equals(str.trim()
                )
                        || "NULL".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 去除换行,制表, 空格, 回车
     *
     * @param content
     * @return
     */
    public static String replaceBlank(String content) {
        String dest = "";
        if (content != null) {
            // Matches runs of any whitespace, so spaces, tabs, carriage returns and line breaks
            // are all removed, not only the listed ones. A null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            dest = m.replaceAll("");
        }
        return dest;
    }


    /**
     * Normalises a number to a "+" international form, with the code from `getCountryCode`. For
     * example, "010-1234" becomes "0101234", then "+86101234"; "1234" becomes "+861234"; "861234"
     * becomes "+861234". Null or empty input returns "".
     */
    public static String formatNumber(String PhoneNumber, Context context) {
        String internationalCode = getCountryCode(context);
        String number = "";
        if (isValidate(PhoneNumber)) {
            // Hyphens are removed before any prefix test, so "00-86..." is still read as an "00"
            // prefix.
            PhoneNumber = PhoneNumber.replace("-", "");
            // A leading "00" is taken as an international prefix and turned into "+", e.g.
            // "0086123" gives "+86123"; a single leading "0" is replaced by the country code.
            if (PhoneNumber.startsWith("00")) {
                number = "+" + PhoneNumber.substring(2);
                return number;
            }
            if (PhoneNumber.startsWith("0")) {
                number = "+" + internationalCode + PhoneNumber.substring(1);
                return number;
            }
            if (PhoneNumber.startsWith("+")) {
                return PhoneNumber;
            }
            // A number that already starts with the country digits only gets a "+" added; the code
            // is not added a second time.
            if (PhoneNumber.startsWith(internationalCode)) {
                number = "+" + PhoneNumber;
                return number;
            }
            number = "+" + internationalCode + PhoneNumber;
            return number;
        } else {
            return "";
        }
    }

    /**
     * Only null or zero length fails; unlike `isEmpty`, whitespace or "null" text counts as valid
     * here.
     */
    public static boolean isValidate(String number) {
        if (null == number || !(number.length() > 0)) {
            return false;
        }
        return true;
    }

    public static String getCountryCode(Context cx) {
        String res = "86";
        ((TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        return res;
    }

    /**
     * `randomUUID` gives a random version 4 UUID; without its four hyphens it is 32 lowercase hex
     * characters.
     */
    public static String uuid() {
        UUID uuid = UUID.randomUUID();
        String s = uuid.toString().replaceAll("-", "");
        //去掉“-”符号
        return s;
    }


    /**
     * Copies the stream one byte at a time until `read()` returns -1. The caller keeps ownership
     * of `is`, which is not closed here; an `IOException` from reading propagates.
     */
    public static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }


    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Any exception, including
     * a null `string`, returns null instead.
     */
    public static String md5(String string) {
        final char[] hexDigits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes("UTF-8"));
            byte[] bytes = md5.digest();
            char[] b = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte tmpByte = bytes[i];
                // The byte is widened to int with sign extension, but the mask keeps only the high
                // nibble. For byte 0xAB, this writes 'a' and then 'b'.
                b[k++] = hexDigits[tmpByte >>> 4 & 0xf];
                b[k++] = hexDigits[tmpByte & 0xf];
            }
            return new String(b);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 数字转化字符串 0返回空字符串
     *
     * @param num
     * @return
     */
    public static String setNum(double num) {
        // Zero gives an empty string; any other value uses `Double.toString`, so 2 gives "2.0".
        if (num == 0) {
            return "";
        }
        return formatNum(num);
    }

    /**
     * 数字转化字符串 0返回空字符串
     *
     * @param num
     * @return
     */
    public static String setMoney(double num) {
        // Same rule as `setNum`: 0 gives "" and 12.5 gives "12.5", with no rounding or fixed
        // decimals.
        if (num == 0) {
            return "";
        }
        return num + "";
    }

    /**
     * 字符串转化数字
     *
     * @param num
     * @return
     */
    public static int parseToInteger(String num) {
        // `i` is only set on the parse branch, so empty input and unparseable text such as "12.5"
        // both return 0 (the exception is swallowed).
        int i = 0;
        try {
            if (isEmpty(num)) {
                num = "0";
            } else {
                i = Integer.parseInt(num);
            }

        } catch (Exception e) {

        }

        return i;

    }

    /**
     * 字符串转化数字
     *
     * @param num
     * @return
     */
    public static double parseToDouble(String num) {
        // Empty, blank or "null" input parses as 0.0. Other unparseable text throws
        // `NumberFormatException`, which is not caught here.
        if (isEmpty(num)) {
            num = "0";
        }
        double d = Double.parseDouble(num);
        return d;

    }

    /**
     * 字符串相乘
     *
     * @param str1
     * @param str2
     * @return
     */
    public static double stringMult(String str1, String str2) {
        // Each operand goes through `parseToDouble`, so an empty side gives 0 and a non-numeric
        // side throws.
        return parseToDouble(str1) * parseToDouble(str2);
    }

    /**
     * 数字显示保持到小数点后两位  0显示0.00
     *
     * @param d
     * @return
     */
    public static String formatDouble(double d) {
        String s;
        // The `DecimalFormat` uses the default locale and HALF_EVEN rounding, so the separator can
        // differ by device locale: 2 gives "2.00".
        if (0D == d) {
            s = "0.00";
            return s;
        }
        // "0.00" keeps a leading zero, so 0.5 becomes "0.50"; exactly 0 is given the "0.00"
        // above.
        DecimalFormat df = new DecimalFormat("0.00");
        s = df.format(d) + "";
        return s;
    }

    /**
     * Rounds to two decimals, then parses back to double, so trailing zeros are lost. "3.456"
     * gives "3.46", "3.5" gives "3.5", and "0.5" formats as ".50" and gives "0.5".
     */
    public static String formatDouble(String value) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Null or non-numeric `value` throws here. Parsing the formatted text back assumes a
        // locale whose decimal separator is ".".
        double d = Double.parseDouble(df.format(Double.parseDouble(value)));
        String s = d + "";
        return s;
    }


    /**
     * 数字转化字符串
     *
     * @param num
     * @return
     */
    public static String formatNum(double num) {
        String s = num + "";
        return s;
    }

    /**
     * 数字转化字符串 0%
     *
     * @param num
     * @return
     */
    public static String formatDiscount(double num) {
        // The "#" pattern rounds to a whole number with HALF_EVEN: 85.5 gives "86%", 84.5 gives
        // "84%", and 0 gives "0%".
        DecimalFormat df = new DecimalFormat("#");
        String s = df.format(num) + "%";
        return s;
    }

    /**
     * Empty input leaves `d` at 0 and gives "0%"; non-numeric text throws through `parseToDouble`.
     */
    public static String formatDiscount(String num) {
        double d = 0;
        DecimalFormat df = new DecimalFormat("#");
        if (isEmpty(num)) {
            num = "0";
        } else {
            d = parseToDouble(num);
        }

        String s = df.format(d) + "%";

        return s;
    }

    /**
     * 阿拉伯数字转换到中文数字
     *
     * @param num
     * @return
     */
    public static String toChinese(String num) {
        // Expects a string of decimal digits; `units` has 11 entries, so at most 12 digits are
        // supported. The unit for position i is `units[length - 2 - i]`; in "345" the "3" takes
        // index 1, which is "百".
        String[] units = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        int length = num.length();
        int digit;
        String res = "";

        for (int i = 0; i < length; i++) {
            digit = num.charAt(i) - '0';
            // Once everything from here on is zeros, the rest is dropped. So "10" gives "一十" and
            // "1200" gives "一千二百".
            if (digit == 0 && i > 0 && num.substring(i).matches("0+"))
                break;
            // Zero digits and the last digit get no unit, so "105" gives "一百零五" and "100" gives
            // "一百".
            if (i == length - 1 || digit == 0)
                res += digits[digit];
            else
                res += digits[digit] + units[length - 2 - i];
        }
        return res;
    }


    /**
     * 时间加天数
     *
     * @param dateStr
     * @param day
     * @return
     */
    public static String addData(String dateStr, String day) {
        //1.要转换的时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(dateStr);

            //2.时间转换成Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // A non-numeric `day` throws `NumberFormatException`, which the `ParseException`
            // handler below does not catch. `Calendar.add` carries overflow into the month and
            // year.
            int days = Integer.parseInt(day);
            //3.Calendar的时间的运算
            calendar.add(Calendar.DAY_OF_YEAR, days);
            //4.运算好的数据转换成String类型
            String date2 = sdf.format(calendar.getTime());
            return date2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when `dateStr` does not match "yyyy-MM-dd"; the parse error is printed and
        // an empty string is returned.
        return "";
    }


    /**
     * 去除 生产日期的 - 字符
     *
     * @param str
     * @return
     */
    public static String splitTime(String str) {
        // Removes every hyphen, so a "yyyy-MM-dd" date becomes eight digits; empty input gives "".
        if (isEmpty(str)) {
            return "";
        }
        String s = str.replace("-", "");
        return s;
    }

    /**
     * 去除 金额 两位小数
     *
     * @param str
     * @return
     */
    public static String splitNumber(String str) {
        // Truncates rather than rounds. A string without "." gets ".00" appended, so "12" gives
        // "12.00". A null `str` throws.
        String s = str;
        int commaPos = str.indexOf(".");
        // A point at index 0 (".5") does not pass this test and falls to the ".00" append.
        if (commaPos > 0) {
            // Keeps at most two digits after the point, e.g. "12.345" gives "12.34"; a string with
            // fewer decimals is padded with zeros, so "12.5" gives "12.50".
            if (str.length() >= (3 + commaPos)) {
                s = str.substring(0, (3 + commaPos));
                return s;
            }
            return (str + "00").substring(0, 3 + commaPos);
        }
        s = str + ".00";
        return s;
    }


    /**
     * 判断当天是否为签到日   周日=0
     *
     * @return
     */
    public static boolean getIsSignInDay(String day) {
        if (isEmpty(day)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        // `Calendar` numbers Sunday as 1 and Saturday as 7; this maps them to 0 to 6 so Sunday is
        // 0, matching the list format.
        currentDay = currentDay == 1 ? 0 : currentDay - 1;

        String[] s = day.split(",");

        for (int i = 0; i < s.length; i++) {
            // Each comma-separated entry must be a plain integer; an entry with spaces or letters
            // makes `Integer.valueOf` throw. For example, "1,3,5" is true on Monday, Wednesday and
            // Friday.
            if (currentDay == Integer.valueOf(s[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置买满赠的类型
     *
     * @param clsBf
     * @return
     */
    public static String setClsBfText(String clsBf) {
        // Codes "0" to "3" pick the scope label; any other string gets the generic label, and null
        // throws `NullPointerException` from the string switch.
        switch (clsBf) {
            case "0":
                return "全场买满赠:";

            case "1":
                return "类别买满赠:";

            case "2":
                return "品牌买满赠:";

            case "3":
                return "单品买满赠:";

            default:
                return "买满赠:";
        }
    }

    /**
     * 设置首赠的类型
     *
     * @param clsSZ
     * @return
     */
    public static String setClsSZText(String clsSZ) {
        // Same mapping as `setClsBfText` for first-order gift promotions; null input throws.
        switch (clsSZ) {
            case "0":
                return "全场首赠:";

            case "1":
                return "类别首赠:";

            case "2":
                return "品牌首赠:";

            case "3":
                return "单品首赠:";

            default:
                return "首赠:";
        }
    }

    /**
     * 获取 买满赠
     * ** 目的 是去除 多个 但同一号码的 买满赠
     *
     * @param goodPromotions
     * @return
     */
    public static StringBuffer setClsBfPromotion(List<BFGoods> goodPromotions) {
        // Returns null for a null or empty list, otherwise one text block with one entry per
        // distinct promotion.
        StringBuffer promotion = null;
        if (goodPromotions != null && goodPromotions.size() > 0) {
            promotion = new StringBuffer();
            for (int i = 0; i < goodPromotions.size(); i++) {
                BFGoods bean = goodPromotions.get(i);
                // Item 0 is always shown. A later item is skipped when any earlier item has the
                // same sheet number and reach value, even if that earlier item was itself skipped.
                if (i != 0) {
                    boolean isSame = false;
                    //遍历,获取是否相同
                    for (int j = 0; j < i; j++) {
                        BFGoods bf = goodPromotions.get(j);
                        // Both getters must be non-null on the earlier item, or `equals` throws.
                        if (bf.getSheetNo().equals(bean.getSheetNo()) &&
                                bf.getReachVal().equals(bean.getReachVal())) {
                            isSame = true;
                            break;
                        }
                    }
                    if (isSame) {
                        continue;
                    }
                    // The separator is added before each kept item after the first. A kept item
                    // with no explain text and no gift name therefore adds only a blank line.
                    promotion.append("\r\n");
                }

                //显示设置
                if (!isEmpty(bean.getExplain())) {
                    promotion.append(bean.getExplain());
                } else if (!isEmpty(bean.getGiftName())) {
                    // Gift names, quantities and units are parallel "/"-separated lists. `unit`
                    // must have at least as many parts as `qty`, or the loop below throws
                    // `ArrayIndexOutOfBoundsException`.
                    String[] s = bean.getGiftName().split("/");
                    String[] qty = bean.getGiftListQty().split("/");
                    String[] unit = bean.getGiftUnitNo().split("/");
                    String[] replace = Arrays.copyOf(s, s.length);
                    // Merging runs only when the name count differs from the quantity count. For
                    // example, names "纯牛奶/1L/面包片" with quantities "2/3" give "纯牛奶/1L" and "面包片".
                    if (s.length != qty.length) {
                        int k = 0;
                        for (int j = 0; j < s.length; j++) {
                            String str = s[j];
                            if (str.length() <= 2 && k > 0) {
                                // A part of two characters or fewer is joined onto the part before
                                // it, since the name itself held a "/"; a short first part stays a
                                // name of its own.
                                replace[k - 1] = replace[k - 1] + "/" + str;
                            } else {
                                replace[k++] = str;
                            }
                        }
                    }
                    //显示data
                    promotion.append("此促销商品买满" + bean.getReachVal() + "元，赠如下商品：");
                    // One line per quantity: a name, two spaces, the quantity and the unit, such
                    // as "纯牛奶/1L  2箱". Entries of `replace` past the merged names still hold their
                    // copied originals.
                    for (int j = 0; j < qty.length; j++) {
                        promotion.append("\r\n");
                        promotion.append(replace[j]).append("  ")
                                .append(qty[j]).append(unit[j]);
                    }
                }
            }
        }
        return promotion;
    }

    /**
     * 获取 首赠
     * ** 目的 是去除 多个 但同一号码的 首赠
     *
     * @param goodPromotions
     * @return
     */
    public static StringBuffer setClsSZPromotion(List<SZGoods> goodPromotions) {
        // Same dedupe-and-format flow as `setClsBfPromotion`; it differs only in the heading text.
        // It returns null for a null or empty list.
        StringBuffer promotion = null;
        if (goodPromotions != null && goodPromotions.size() > 0) {
            promotion = new StringBuffer();
            for (int i = 0; i < goodPromotions.size(); i++) {
                SZGoods bean = goodPromotions.get(i);
                if (i != 0) {
                    boolean isSame = false;
                    //遍历,获取是否相同
                    for (int j = 0; j < i; j++) {
                        SZGoods bf = goodPromotions.get(j);
                        if (bf.getSheetNo().equals(bean.getSheetNo()) &&
                                bf.getReachVal().equals(bean.getReachVal())) {
                            isSame = true;
                            break;
                        }
                    }
                    if (isSame) {
                        continue;
                    }
                    promotion.append("\r\n");
                }

                if (!isEmpty(bean.getExplain())) {
                    promotion.append(bean.getExplain());
                } else if (!isEmpty(bean.getGiftName())) {
                    String[] s = bean.getGiftName().split("/");
                    String[] qty = bean.getGiftListQty().split("/");
                    String[] unit = bean.getGiftUnitNo().split("/");
                    String[] replace = Arrays.copyOf(s, s.length);
                    if (s.length != qty.length) {
                        int k = 0;
                        for (int j = 0; j < s.length; j++) {
                            String str = s[j];
                            if (str.length() <= 2 && k > 0) {
                                // Same merge as in setClsBfPromotion: a short part is appended to
                                // the previous name, and a short first part stays as it is.
                                replace[k - 1] = replace[k - 1] + "/" + str;
                            } else {
                                replace[k++] = str;
                            }
                        }
                    }
                    // The gift lines below follow the same layout as in `setClsBfPromotion`.
                    promotion.append("此促销商品首单买满" + bean.getReachVal() + "元，赠如下商品：");

                    for (int j = 0; j < qty.length; j++) {
                        promotion.append("\r\n");
                        promotion.append(replace[j]).append("  ")
                                .append(qty[j]).append(unit[j]);
                    }
                }
            }
        }
        return promotion;
    }

    /**
     * 设置促销信息
     *
     * @param holder
     * @param bean
     */
    public static void setPromotion(BaseRecyclerHolder holder, Goods bean) {
        // Each tag's visibility is set in both directions, so a reused row loses tags that the
        // current goods do not have.
        if (1 == bean.getIsBG()) {
            //买赠
            holder.setViewVisible(R.id.tv_newBG, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_newBG, View.GONE);
        }
        if (1 == bean.getIsMJ()) {
            //满减
            holder.setViewVisible(R.id.tv_newMJ, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_newMJ, View.GONE);
        }

        if (bean.getIsBF() == 1) {
            //买满赠
            holder.setViewVisible(R.id.tv_newBF, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_newBF, View.GONE);
        }
        //首赠
        if (bean.getIsSZ() == 1) {
            holder.setViewVisible(R.id.tv_newSZ, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_newSZ, View.GONE);
        }

        //多规格
        if ("2".equals(bean.getSpecType())) {
            holder.setViewVisible(R.id.tv_newMoreSize, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_newMoreSize, View.GONE);
        }
        // The container is shown when any tag above is visible.
        if ("2".equals(bean.getSpecType()) || bean.getIsBF() == 1 || bean.getIsSZ() == 1 || 1 == bean.getIsMJ() || 1 == bean.getIsBG()) {
            holder.setViewVisible(R.id.ll_newPromotion, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.ll_newPromotion, View.GONE);
        }

        try {
            if (bean.getBrandType() == 1) {
                //品牌
                holder.setViewVisible(R.id.tv_brandPromotion, View.GONE);
            } else {
                holder.setViewVisible(R.id.tv_brandPromotion, View.GONE);
            }
        } catch (Exception e) {

        }

        // The order matters: this can hide the container shown above, and the reward-point check
        // below runs after it.
        if ("BD".equals(bean.getPromotionType()) && AppSetting.isNew91 && AppSetting.isNewCart) {
            holder.setViewVisible(R.id.ll_newPromotion, View.GONE);
        }

        // A positive reward point value shows the container again, even after the bundle hide
        // above.
        if (bean.getRewardPoint() > 0) {
            holder.setViewVisible(R.id.ll_newPromotion, View.VISIBLE);
            holder.setViewVisible(R.id.tv_integral, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_integral, View.GONE);
        }
    }


    /**
     * 设置价格文本
     *
     * @param holder
     * @param bean
     */
    public static void setPromotionPrice(BaseRecyclerHolder holder, Goods bean) {

        // Picks the shown price from purchase quantity against two limits: the flash-sale
        // quantity, and the special-price quantity that only SD and FS promotions carry.
        String unit = bean.getUnit();
        // Hides the promotion label and old price first; only the branches below that call
        // `setMSText`, `setSDText` or `setZKOrBDText` make them visible again.
        setPromotionVisibility(holder, View.GONE);
        //原价
        holder.setText(R.id.tv_oldPrice, "¥ " + getIntOrDoubleString(bean.getPrice()));
        ((TextView) holder.getView(R.id.tv_oldPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Each `setPriceText` call below also stores its price in `bean.curPrice`, so the last
        // call decides the cart price.
        double qty = bean.getRealQty();  //购买数量
        double sdQty = 0;
        if ("SD".equals(bean.getPromotionType()) || "FS".equals(bean.getPromotionType())) {
            sdQty = bean.getLimitedQty();//售多限价
        }
        double msQty = 0;
        if (bean.getIsMS() == 1) {
            msQty = bean.getMsQty();
        }


        // When both limits exist and `sdQty <= msQty`, only the flash-sale label is shown.
        // Quantities up to `msQty` get the flash price and larger ones the normal price.
        if (sdQty > 0 && msQty > 0) { //既有秒杀 ，也有售多限价
            if (sdQty <= msQty) {
                if (qty <= msQty) {
                    setPriceText(holder, bean, unit, bean.getMsPrice());
                } else {
                    setPriceText(holder, bean, unit, bean.getPrice());
                }
                setMSText(holder);

            }
            // For example, with `sdQty` 5 and `msQty` 2: quantity 2 gets the flash price, 3 to 5
            // get the special price, and 6 gets the normal price.
            if (sdQty > msQty) {
                setSDText(holder, bean);
                // `setMSText` runs after `setSDText`, so within the flash range the "秒杀活动" label
                // replaces the special-price label.
                if (qty <= msQty) {
                    setPriceText(holder, bean, unit, bean.getMsPrice());
                    setMSText(holder);
                } else if (qty > msQty && qty <= sdQty) {
                    setPriceText(holder, bean, unit, bean.getSdPrice());
                } else {
                    setPriceText(holder, bean, unit, bean.getPrice());
                }
            }
        } else if (sdQty > 0 && msQty == 0) {  //只有售多限价
            // Only the special-price limit applies: quantities up to `sdQty` get `sdPrice` and
            // larger ones the normal price.
            setSDText(holder, bean);
            if (qty <= sdQty) {
                setPriceText(holder, bean, unit, bean.getSdPrice());
            } else {
                setPriceText(holder, bean, unit, bean.getPrice());
            }

        } else if (msQty > 0 && sdQty == 0) { //只有秒杀
            // Only the flash-sale limit applies.
            setMSText(holder);
            if (qty <= msQty) {
                setPriceText(holder, bean, unit, bean.getMsPrice());
            } else {
                setPriceText(holder, bean, unit, bean.getPrice());
                // `setZKOrBDText` hides the label again and overwrites its text, so past the flash
                // limit a discount or bundle label, or none, replaces "秒杀活动".
                setZKOrBDText(holder, bean);
            }

        } else {
            // Also covers zero or negative limits and quantities for non-SD/FS types, since those
            // leave `sdQty` at 0.
            setZKOrBDText(holder, bean);  //折扣 或者组合优惠
        }
        // Runs after every branch, so for bundle goods the old price ends hidden whatever a helper
        // above showed.
        if ("BD".equals(bean.getPromotionType())) {
            holder.setViewVisible(R.id.tv_oldPrice, View.GONE);
            //组合优惠
            if (AppSetting.isNew91 && AppSetting.isNewCart) {
                holder.setViewVisible(R.id.ll_newPromotion, View.GONE);
            }
        }
    }


    /**
     * 设置 折扣优惠文本
     *
     * @param holder
     * @param bean
     */
    private static void setZKOrBDText(BaseRecyclerHolder holder, Goods bean) {
        // Resets both promotion views, then shows a bundle label, a discount label with the
        // promotion price, or just the normal price with an empty label.
        setPromotionVisibility(holder, View.GONE);
        String str = "";

        if ("BD".equals(bean.getPromotionType())) {
            //组合优惠 不显示原价，
            holder.setViewVisible(R.id.tv_oldPrice, View.GONE);
            setPriceText(holder, bean, bean.getUnit(), bean.getPrice());
            setPromotionVisibility(holder, View.VISIBLE);
            str = "组合促销";
        } else if ("ZK".equals(bean.getPromotionType())) {
            str = bean.getZkText() + "折优惠";
            //设置折扣价格
            setPriceText(holder, bean, bean.getUnit(), bean.getPromotionPrice());
            setPromotionVisibility(holder, View.VISIBLE);
        } else {
            // Any other promotion type shows the normal price and leaves the label empty and
            // hidden.
            setPriceText(holder, bean, bean.getUnit(), bean.getPrice());
        }
        ((TextView) holder.getView(R.id.tv_promotion)).setText(str);
    }

    /**
     * 显示秒杀
     *
     * @param holder
     */
    private static void setMSText(BaseRecyclerHolder holder) {
        ((TextView) holder.getView(R.id.tv_promotion)).setText("秒杀活动");
        // Also shows the old price, because `setPromotionVisibility` toggles both views together.
        setPromotionVisibility(holder, View.VISIBLE);

    }

    /**
     * //类型促销 特价限购  or 首单特价
     *
     * @param holder
     * @param bean
     */
    private static void setSDText(BaseRecyclerHolder holder, Goods bean) {
        // Only SD and FS set a label and make the views visible. Any other type writes an empty
        // label and leaves the visibility as it was.
        String str = "";
        if ("SD".equals(bean.getPromotionType())) {
            setPromotionVisibility(holder, View.VISIBLE);
            str = "特价限购";
        } else if ("FS".equals(bean.getPromotionType())) {
            setPromotionVisibility(holder, View.VISIBLE);
            str = "首单特价";
        }
        ((TextView) holder.getView(R.id.tv_promotion)).setText(str);
    }

    /**
     * 原价,以及推销
     *
     * @param holder
     * @param status
     */
    private static void setPromotionVisibility(BaseRecyclerHolder holder, int status) {
        // A null holder is ignored. The promotion label and old price are always shown or hidden
        // together.
        if (holder != null) {
            holder.setViewVisible(R.id.tv_promotion, status);
            holder.setViewVisible(R.id.tv_oldPrice, status);
        }
    }

    /**
     * 设置金额文本
     *
     * @param holder
     * @param bean
     * @param unit
     */
    public static void setPriceText(BaseRecyclerHolder holder, Goods bean, String unit, double price) {
        // The price uses `Double.toString`, so 12 shows as "¥ 12.0/箱" here, unlike the `TextView`
        // overload below.
        if (!TextUtils.isEmpty(unit)) {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price + "/" + unit);
        } else {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price);
        }
        //设置规则商品 文本
        if ("2".equals(bean.getSpecType())) {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price + "起");

        }
        //购物车 设置价格
        bean.setCurPrice(price);
    }

    /**
     * Uses `isEmpty`, so a blank string or "null" text becomes "".
     */
    public static String getNotNullText(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Same emptiness test as `getNotNullText`, but returns `def` for empty input.
     */
    public static String getNotNullDefaultText(String str, String def) {
        if (isEmpty(str)) {
            return def;
        }
        return str;
    }


    /**
     * Same rule as `getIntOrDoubleString`, applied directly to a `TextView`.
     */
    public static void setIntOrDoubleText(TextView tv, double qty) {
        int q = (int) qty;
        if (q == qty) {
            tv.setText(q + "");
        } else {
            tv.setText(MathUtil.getDouble2(qty) + "");
        }
    }

    public static String getIntOrDoubleString(double qty) {
        String str = "";
        // The int cast truncates, so only whole numbers equal their cast: 3.0 gives "3".
        // Fractions, and values beyond the int range, go through `MathUtil.getDouble2` instead.
        int q = (int) qty;
        if (q == qty) {
            str = q + "";
        } else {
            str = MathUtil.getDouble2(qty) + "";
        }
        return str;
    }


    /**
     * 设置 保质期
     *
     * @param holder
     * @param bean
     */
    public static void setProduction(BaseRecyclerHolder holder, Goods bean) {
        // Hidden first; what is shown depends on `AppSetting.isNew91` and the common setting's
        // production-date flag.
        holder.setViewVisible(R.id.tv_PD, View.GONE);
        // In this mode only flag "1" shows anything: the production date alone, the new date
        // alone, or both joined by "-" when both exist.
        if (!AppSetting.isNew91) {
            if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                holder.setViewVisible(R.id.tv_PD, View.VISIBLE);

                if (!isEmpty(bean.getProductionDate())) {
                    holder.setText(R.id.tv_PD, "生产日期：" + (splitTime(bean.getProductionDate())));
                    if (!isEmpty(bean.getNewProductionDate())) {
                        holder.setText(R.id.tv_PD, "生产日期：" + (splitTime(bean.getProductionDate())) + "-" +
                                (splitTime(bean.getNewProductionDate())));
                    }
                } else if (!isEmpty(bean.getNewProductionDate())) {
                    holder.setText(R.id.tv_PD, "生产日期：" + (splitTime(bean.getNewProductionDate())));
                } else {
                    holder.setViewVisible(R.id.tv_PD, View.GONE);
                }
            } else {
                holder.setViewVisible(R.id.tv_PD, View.GONE);
            }
        } else {
            // In this mode flag "0" or no stock hides the line. Flag "1" shows the production
            // date, "2" the new date, and "3" both. Any other flag leaves the line hidden.
            if ("0".equals(Constant.getCommonSetting().getProductionDateFlag()) || bean.getStockQty() <= 0) {
                holder.setViewVisible(R.id.tv_PD, View.GONE);
            } else if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                if (!isEmpty(bean.getProductionDate())) {
                    holder.setText(R.id.tv_PD, "生产日期：" + (getNotNullText(splitTime(bean.getProductionDate()))));
                    holder.setViewVisible(R.id.tv_PD, View.VISIBLE);
                }
            } else if ("2".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                if (!isEmpty(bean.getNewProductionDate())) {
                    holder.setText(R.id.tv_PD, "生产日期：" + (getNotNullText(splitTime(bean.getNewProductionDate()))));
                    holder.setViewVisible(R.id.tv_PD, View.VISIBLE);

                }
            } else if ("3".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                // With neither date set, the line stays hidden from the reset at the top.
                if (isEmpty(bean.getNewProductionDate()) && isEmpty(bean.getProductionDate())) {
                    return;
                }
                holder.setText(R.id.tv_PD, "生产日期：" + (getNotNullText(splitTime(bean.getProductionDate()))) + "-" +
                        getNotNullText(splitTime(bean.getNewProductionDate())));
                // If the new date is empty this replaces the range with the production date alone;
                // the range is kept when the new date exists.
                if (isEmpty(bean.getNewProductionDate())) {
                    holder.setText(R.id.tv_PD, "生产日期：" + (getNotNullText(splitTime(bean.getProductionDate()))));
                }
                holder.setViewVisible(R.id.tv_PD, View.VISIBLE);
            }
        }
    }

    /**
     * 设置 保质期(直接给控件传进来的)
     *
     * @param bean
     */
    public static void initProductionData(Goods bean, TextView tv_PD) {
        // Same rules as `setProduction`, but applied to a given `TextView`. In the flag "3" case
        // the joined text is kept without the single-date replacement.
        tv_PD.setVisibility(View.GONE);
        if (!AppSetting.isNew91) {
            if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                tv_PD.setVisibility(View.VISIBLE);
                if (!isEmpty(bean.getProductionDate())) {
                    tv_PD.setText("生产日期：" + (splitTime(bean.getProductionDate())));
                    if (!isEmpty(bean.getNewProductionDate())) {
                        tv_PD.setText("生产日期：" + (splitTime(bean.getProductionDate())) + "-" +
                                (splitTime(bean.getNewProductionDate())));
                    }
                } else if (!isEmpty(bean.getNewProductionDate())) {
                    tv_PD.setText("生产日期：" + (splitTime(bean.getNewProductionDate())));
                } else {
                    tv_PD.setVisibility(View.GONE);
                }
            }
        } else {
            // Flag "0" or a stock of zero or less hides the view before the other flags are
            // considered.
            if ("0".equals(Constant.getCommonSetting().getProductionDateFlag()) || bean.getStockQty() <= 0) {
                tv_PD.setVisibility(View.GONE);
            } else if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                if (!isEmpty(bean.getProductionDate())) {
                    tv_PD.setText("生产日期：" + (getNotNullText(splitTime(bean.getProductionDate()))));
                    tv_PD.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                if (!isEmpty(bean.getNewProductionDate())) {
                    tv_PD.setText("生产日期：" + (getNotNullText(splitTime(bean.getNewProductionDate()))));
                    tv_PD.setVisibility(View.VISIBLE);

                }
            } else if ("3".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                if (isEmpty(bean.getNewProductionDate()) && isEmpty(bean.getProductionDate())) {
                    return;
                }
                tv_PD.setText("生产日期：" + (getNotNullText(splitTime(bean.getProductionDate()))) + "-" +
                        getNotNullText(splitTime(bean.getNewProductionDate())));
                tv_PD.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示 秒杀 首赠  买满赠 ，限购 类别
     *
     * @param
     */
    public static String getFilterValue(String saleLimitFilter) {
        // Codes "0" to "3" map to a scope label; empty input and any other code give "".
        if (isEmpty(saleLimitFilter)) {
            return "";
        } else {
            String str = "";
            switch (saleLimitFilter) {
                case "0":
                    str = "全场";
                    break;

                case "1":
                    str = "类别";
                    break;

                case "2":
                    str = "品牌";
                    break;

                case "3":
                    str = "活动";
                    break;
            }
            return str;
        }
    }

    /**
     * 获取促销类型字符串
     *
     * @param mPromotionType
     * @return
     */
    public static String getPromotionTypeText(String mPromotionType) {
        // Several codes share a label: MQ and MJ are both "满减", and BG, BGCLS and BGPP are all
        // "买赠". Unknown codes fall to "其他".
        String type = null;
        // A null `mPromotionType` throws `NullPointerException` from the string switch.
        switch (mPromotionType) {
            case "MS":
                type = "秒杀";
                break;
            case "SZ":
                type = "首赠";
                break;
            case "FS":
                type = "首单";
                break;
            case "SD":
                type = "限购";
                break;
            case "BG":
                type = "买赠";
                break;
            case "MQ":
                type = "满减";
                break;
            case "MJ":
                type = "满减";
                break;
            case "BF": //买满赠
                type = "买满赠";
                break;
            case "BGCLS": //类别发券
                type = "买赠";
                break;
            case "BGPP": //品牌发券
                type = "买赠";
                break;
            case "ZK":  // 折扣优惠
                type = "折扣";
                break;
            default:  //组合优惠 BD
                type = "其他";
                break;
        }
        return type;
    }


    /**
     * 这里是显示 PromotionDetailNew 此类对象   fs  sd的 只显示订单  买赠的 有具体的
     *
     * @param bean
     * @param suffix 总共累计购买@次
     * @return
     */

    public static String setPriceGiftGoodsText(PromotionDetailNew bean, String type, String suffix) {
        String str = "";

        // A limit of exactly 1 gives "购买1"; any other limit gives a range, such as 5 giving
        // "购买1-5".
        if (bean.getLimitedQty() == 1) {
            str = "购买1";
        } else {
            str = "购买1-" + getIntOrDoubleString(bean.getLimitedQty());
        }

        // For example, limit 5, price 10, type "秒杀" and suffix "件" give
        // "购买1-5件时享受秒杀价￥10,超出数量以结算价为准".
        str = str + suffix + "时享受" + type + "价￥" + getIntOrDoubleString(bean.getPrice()) + ",超出数量以结算价为准";

        return str;
    }


    /**
     * Same text as the `PromotionDetailNew` overload, built from plain values, with a cart-price
     * note at the end.
     */
    public static String setPriceGiftGoodsText(double LimitedQty, double Price, String type, String suffix) {
        String str = "";
        if (LimitedQty == 1) {
            str = "购买1";
        } else {
            str = "购买1-" + getIntOrDoubleString(LimitedQty);
        }

        str = str + suffix + "时享受" + type + "价￥" + getIntOrDoubleString(Price) + ",超出数量以购物车结算价为准";

        return str;
    }

    /**
     * 设置 运输方式
     *
     * @param textView
     * @param str
     */
    public static void setStockType(TextView textView, Goods str, Context context) {
        // Shown by default; a null bean or an empty stock type hides it.
        textView.setVisibility(View.VISIBLE);
        if (str == null || isEmpty(str.getStockType())) {
            textView.setVisibility(View.GONE);
            return;
        }
        // Codes "0" to "3" set the text and color. Any other code leaves the view visible with
        // whatever text and color it already had.
        if (str.getStockType().equals("0")) {
            textView.setText("常温");
            textView.setTextColor(ContextCompat.getColor(context, R.color.normal));
        } else if (str.getStockType().equals("1")) {
            textView.setText("冷藏");
            textView.setTextColor(ContextCompat.getColor(context, R.color.lengcang));
        } else if (str.getStockType().equals("2")) {
            textView.setText("冷冻");
            textView.setTextColor(ContextCompat.getColor(context, R.color.lengdong));
        } else if (str.getStockType().equals("3")) {
            textView.setText("生鲜");
            textView.setTextColor(ContextCompat.getColor(context, R.color.fresh));

        }
    }


    /**
     * 设置 可退货、禁售标识
     *
     * @param context
     * @param bean
     * @param returnGoods
     * @param prohibitImg
     * @param tagImageView
     */
    public static void setReturnGoods(Context context, Goods bean, TextView returnGoods, TextView prohibitImg, ImageView tagImageView) {
        try {
            // Multi-spec goods and item numbers starting with "Z" return before either view is
            // touched. Any exception, such as a null item number, is printed and ignored.
            if ("2".equals(bean.getSpecType()) || bean.getItemNo().startsWith("Z")) {
                return;
            }
            if ("0".equals(bean.getEnReturnGoods())) {
                returnGoods.setVisibility(View.VISIBLE);
            } else {
                // `INVISIBLE` keeps the view's space in the layout, unlike `GONE`.
                returnGoods.setVisibility(View.INVISIBLE);
            }

            if ("1".equals(bean.getIsProhibit())) {
                prohibitImg.setVisibility(View.VISIBLE);
            } else {
                prohibitImg.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置商品图片
     *
     * @param goodsImg
     * @param context
     */
    public static void setGoodsPic(ImageView goodsImg, Goods bean, Context context) {
        // When several pictures are listed, only the first comma-separated name is used.
        String img = bean.getPicUrl();
        if (!isEmpty(img) && img.contains(",")) {
            img = img.split(",")[0];
        }
        if (!isEmpty(img)) {
            // Replaces every "-0" in the name, not only the last one. For example,
            // "abc-0.jpg,def-0.jpg" loads "abc-1.jpg".
            img = img.replaceAll("-0", "-1");
        }

        // The URL is the configured picture host, a fixed folder, the item number and the file
        // name. An empty name leaves the URL ending in "/".
        String temp = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + bean.getItemNo() + "/" + img;
        Glide.with(context).load(temp).into(goodsImg);
    }

    /**
     * 设置GridLayout 宽高等
     *
     * @param context
     * @param ic
     * @param layoutCardView
     * @param position
     */
    public static void initLayoutParams(Context context, ImageView ic, int position, CardView layoutCardView, int columnCount) {

        // Each card is half the screen width minus 35 px; on a 1080 px wide screen that is 505 px.
        // Both cards get a 20 px bottom margin.
        FrameLayout.LayoutParams Param1 = new FrameLayout.LayoutParams(WindowUtil.getScreenWidth(context) / 2 - 35, ViewGroup.LayoutParams.WRAP_CONTENT);
        Param1.leftMargin = 25;
        Param1.rightMargin = 10;
        Param1.bottomMargin = 20;
        FrameLayout.LayoutParams Param2 = new FrameLayout.LayoutParams(WindowUtil.getScreenWidth(context) / 2 - 35, ViewGroup.LayoutParams.WRAP_CONTENT);
        Param2.rightMargin = 25;
        Param2.leftMargin = 10;
        Param2.bottomMargin = 20;
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(WindowUtil.getScreenWidth(context) / 2 - 35, WindowUtil.getScreenWidth(context) / 2 - 35);

        // `position % 2` is 0 or 1 for non-negative positions. The card whose parity equals
        // `columnCount` gets the 25 px right margin; every other card gets a 25 px left margin.
        if (position % 2 == columnCount) {
            layoutCardView.setLayoutParams(Param2);
        } else {
            layoutCardView.setLayoutParams(Param1);
        }
        ic.setLayoutParams(imageViewParams);
    }


    /**
     * 设置 商品缺货
     *
     * @param bean
     */
    public static boolean setReplenishing(FrameLayout layout, Goods bean) {
        boolean replenishing = false;
        // Out of stock means fill state "1", stock at or below zero, or stock below the minimum
        // supply quantity.
        if ("1".equals(bean.getFillState()) || (bean.getStockQty() <= 0) || (bean.getStockQty() < bean.getMinSupplyQty())) {
            replenishing = true;
            layout.setVisibility(View.VISIBLE);

        } else {
            layout.setVisibility(View.GONE);
        }

        // Setting a listener makes the layout clickable, so while it is visible it consumes taps
        // instead of passing them to views below.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return replenishing;
    }

    /**
     * 设置价格文本
     */
    public static void setPriceText(TextView text, double price, String unit) {
        // Whole prices drop ".0": price 12 with unit "箱" shows "￥12/箱"; an empty unit leaves out
        // "/unit".
        if (!TextUtils.isEmpty(unit)) {
            text.setText("￥" + getIntOrDoubleString(price) + "/" + unit);
        } else {
            text.setText("￥" + getIntOrDoubleString(price));
        }
    }

    /**
     * 设置原价，现价格
     */
    public static void setOldAndNewPrice(Goods bean, TextView tv_Price, TextView tv_oldPrice) {

        // Shows the normal price first. Only SD, FS, ZK or flash-sale goods then get a
        // struck-through original price and a promotion price.
        setPriceText(tv_Price, bean.getPrice(), bean.getUnit());
        tv_oldPrice.setVisibility(View.GONE);
        if ("SD".equals(bean.getPromotionType()) || "FS".equals(bean.getPromotionType()) || "ZK".equals(bean.getPromotionType()) || bean.getIsMS() == 1) {
            tv_oldPrice.setVisibility(View.VISIBLE);
            tv_oldPrice.setText("¥" + getIntOrDoubleString(bean.getOrgiPrice()));
            tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Takes the largest of the three promotion prices. For example, promotion 0, flash 8
            // and special 9 show 9, so an unset (0) price does not win.
            double price = Math.max(bean.getPromotionPrice(), Math.max(bean.getMsPrice(), bean.getSdPrice()));
            setPriceText(tv_Price, price, bean.getUnit());
        }
    }

    /**
     * 设置 商城，购物车，秒杀价格
     */
    public static boolean setCartPrice(Goods bean) {

        // Sets `bean.price` for the current promotion and returns true only when a flash or
        // special price applied. Beans that are null, have a source type other than "0", or have
        // no current promotion number are left alone and return false.
        boolean reload = false;

        String promotionNo = bean != null ? bean.getCurrentPromotionNo() : null;
        if (bean != null && "0".equals(bean.getSourceType()) && !isEmpty(promotionNo)) {

            String unit = bean.getUnit();
            double qty = bean.getRealQty();

            // The price is reset first: bundle goods keep their current price and others go back
            // to `orgiPrice`. Under a ZK promotion it becomes `orgiPrice * discount`; for example,
            // 10 × 0.8 gives 8.
            if (!promotionNo.startsWith("ZK")) {
                if ("BD".equals(bean.getPromotionType())) {
                    setMsPromotion(bean, bean.getPrice());
                } else {
                    setMsPromotion(bean, bean.getOrgiPrice());
                }
            } else { //如果 当前使用的是折扣优惠
                setMsPromotion(bean, bean.getOrgiPrice() * bean.getDiscount());
            }

            if (!isEmpty(promotionNo) && (promotionNo.startsWith("MS") || promotionNo.startsWith("SD") || promotionNo.startsWith("FS"))) {

                // `promotionNos` must be non-null here, or `contains` throws. A limit stays 0
                // unless its code appears in this list.
                String promotionNos = bean.getPromotionNos();
                double sd = 0;
                double ms = 0;
                if (promotionNos.contains("MS")) {
                    ms = bean.getMsQty();
                }
                if (promotionNos.contains("FS") || promotionNos.contains("SD")) {
                    sd = bean.getLimitedQty();
                }

                // For example, with a flash quantity of 3, a quantity of 2 sets the flash price
                // and returns true; 4 keeps the price from above.
                if (promotionNo.startsWith("MS") && qty <= ms) {
                    setMsPromotion(bean, bean.getMsPrice());
                    reload = true;
                }
                // SD and FS share `limitedQty` and `sdPrice`.
                if ((promotionNo.startsWith("SD") || promotionNo.startsWith("FS")) && qty <= sd) {
                    setMsPromotion(bean, bean.getSdPrice());
                    reload = true;
                }
            }
        }
        return reload;
    }

    private static void setMsPromotion(Goods bean, double msPrice) {
        // Writes any chosen price into `Goods.price`; `setCartPrice` calls it for every promotion
        // kind.
        bean.setPrice(msPrice);
    }

    /**
     * 获取赠品数量
     *
     * @param bean
     * @return
     */
    public static int getNum(PromotionDetailNew bean) {
        // Each pass overwrites `num`, so the result is the size of the list seen last in the map's
        // iteration order. With one gift group that is its gift count; an empty map gives 0.
        int num = 0;
        for (List<PromotionDetailNew.GiftGoodsPromotion> list : bean.getGiftGoodsPromotion().values()) {
            num = list.size();
        }
        return num;
    }

    /**
     * PromotionDetailNew 的text  赠品详情\
     */
    public static void getPromotionDetailNewPromotionText(PromotionDetailNew bean, StringBuffer promotion, String suffix) {
        // Appends to the caller's buffer instead of returning text. A non-empty explain text is
        // used as it is and nothing else is added.
        if (!isEmpty(bean.getExplain())) {
            promotion.append(bean.getExplain());
        } else {
            List<PromotionDetailNew.GiftGoodsPromotion> gifts = new ArrayList<>();
            String str = "";
            // A BG type of "1" adds "每", so buy-gift and money-off texts read as "per" rules.
            if ("1".equals(bean.getBgType())) {
                str = "每";
            }
            String sheetType = bean.getSheetType();
            switch (sheetType) {
                case "SZ":
                case "BF":
                    // 适用于 首赠 买满赠 只有一个赠品组合，
                    if (bean.getGiftGoodsPromotion().size() == 1) {
                        // With exactly one group the loop only fetches it; `count` becomes its
                        // gift count. An empty map matches neither branch and adds nothing.
                        Iterator<List<PromotionDetailNew.GiftGoodsPromotion>> iterator = bean.getGiftGoodsPromotion().values().iterator();
                        int count = 0;
                        while (iterator.hasNext()) {
                            gifts = iterator.next();
                            count = gifts.size();
                        }

                        // For example, a reach value of 100 with two gifts gives "满￥100,赠2样赠品:",
                        // followed by one "name xqty" line per gift.
                        promotion.append("满￥" + getIntOrDoubleString(bean.getReachVal()) + "," + "赠" + count + "样赠品:");

                        if (count > 0) {
                            for (PromotionDetailNew.GiftGoodsPromotion gift : gifts) {
                                promotion.append("\n").append(gift.getGiftName()).append(" x")
                                        .append(gift.getGiftListQty());
                            }
                        }

                    } else if (bean.getGiftGoodsPromotion().size() > 1) {
                        //适用于 多赠品组合
                        promotion.append("满￥" + getIntOrDoubleString(bean.getReachVal()) + "," + "可选1个赠品组（共" + bean.getGiftGoodsPromotion().size() + "个赠品组）:");
                        // Groups are numbered from 1 in the map's iteration order, with
                        // `intToChinese` supplying the numeral.
                        Iterator<List<PromotionDetailNew.GiftGoodsPromotion>> iterator = bean.getGiftGoodsPromotion().values().iterator();
                        int count = 0;
                        while (iterator.hasNext()) {
                            count++;
                            promotion.append("\n")
                                    .append("第")
                                    .append(intToChinese(count, false))
                                    .append("组赠品组");
                            gifts = iterator.next();
                            for (PromotionDetailNew.GiftGoodsPromotion gift : gifts) {
                                promotion.append("\n").append(gift.getGiftName()).append(" x")
                                        .append(gift.getGiftListQty());
                            }
                        }
                    }
                    break;
                case "BG":
                case "BGPP":
                case "BGCLS":
                    // Uses the last group in iteration order. With an empty map, `count` is 0 and
                    // only the heading is appended.
                    Iterator<List<PromotionDetailNew.GiftGoodsPromotion>> iterator = bean.getGiftGoodsPromotion().values().iterator();
                    int count = 0;
                    while (iterator.hasNext()) {
                        gifts = iterator.next();
                        count = gifts.size();
                    }

                    // Here the reach value is an item count, not money: reach 3 gives "买3件单品,赠…".
                    promotion.append(str + "买" + getIntOrDoubleString(bean.getReachVal()) + "件单品,赠" + count + "样赠品:");

                    if (count > 0) {
                        for (PromotionDetailNew.GiftGoodsPromotion gift : gifts) {
                            promotion.append("\n").append(gift.getGiftName()).append(" x")
                                    .append(gift.getGiftListQty());
                        }
                    }
                    break;
                case "MJ":
                    // Reach 100 and sub money 10 give "满￥100，减￥10"; MQ below reads the reach value
                    // as a count of this item instead.
                    promotion.append(str + "满￥" + getIntOrDoubleString(bean.getReachVal()) + "，减￥" + getIntOrDoubleString(bean.getSubMoney()));
                    break;
                case "MQ":
                    promotion.append(str + "满" + getIntOrDoubleString(bean.getReachVal()) + "件本商品，减￥" + getIntOrDoubleString(bean.getSubMoney()));
                    break;
                case "ZK":  //折扣优惠
                    promotion.append("商品享" + bean.getZkText() + "折优惠，优惠价￥" + getIntOrDoubleString(bean.getPrice()));
                    break;
                case "FS":
                    // FS, MS and SD all use `setPriceGiftGoodsText`, which reads the bean's
                    // limited quantity and price; only the type label differs.
                    promotion.append(setPriceGiftGoodsText(bean, "首单", suffix));
                    break;
                case "MS":
                    promotion.append(setPriceGiftGoodsText(bean, "秒杀", suffix));
                    break;
                case "SD":
                    promotion.append(setPriceGiftGoodsText(bean, "单日限购", suffix));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置 +// - ；  图片
     */
    public static void setAddAndMinusDrawable(Context context, ImageView minusImg, ImageView addImg) {
        // Each drawable is loaded only while its cache is null, so later calls reuse the first one
        // loaded, whatever context they pass.
        if (addDrawable == null) {
            addDrawable = ContextCompat.getDrawable(context, R.mipmap.add);
        }
        if (minusDrawable == null) {
            minusDrawable = ContextCompat.getDrawable(context, R.mipmap.minus);
        }
        if (minusImg != null) {
            // Either image view may be null and is then skipped. The minus icon is tinted gray and
            // the plus icon with the theme color.
            minusImg.setImageDrawable(DrawableUtil.tintDrawable(minusDrawable, R.color.gray_666, context));
        }
        if (addImg != null) {
            addImg.setImageDrawable(DrawableUtil.tintDrawable(addDrawable, R.color.themeCorlor, context));
        }
    }


    /**
     * null 转为空字符串
     *
     * @param v 传进来的String
     * @return
     */
    public static String parse(String v) {
        // Only null is replaced; unlike `getNotNullText`, blank or "null" text is returned
        // unchanged.
        return v == null ? "" : v;
    }


    /**
     * 原样返回
     *
     * @param v
     * @return
     */
    public static String formatNum(String v) {
        // Returns its argument as it is, null included.
        return v;
    }

    /*
     将用户的数字型表现形式转换为中文的数字表现形式
    * */
    public static String intToChinese(int number, boolean capital) {
        // Maps only 0 to 9; any other number returns "". With `capital` true, 1 to 9 use the
        // uppercase financial numerals, while 0 is "零" in both forms.
        String numString = "";

        switch (number) {
            case 0:
                numString = "零";
                break;
            case 1:
                numString = capital ? "壹" : "一";
                break;
            case 2:
                numString = capital ? "贰" : "二";
                break;
            case 3:
                numString = capital ? "叁" : "三";
                break;
            case 4:
                numString = capital ? "肆" : "四";
                break;
            case 5:
                numString = capital ? "伍" : "五";
                break;
            case 6:
                numString = capital ? "陆" : "六";
                break;
            case 7:
                numString = capital ? "柒" : "七";
                break;
            case 8:
                numString = capital ? "捌" : "八";
                break;
            case 9:
                numString = capital ? "玖" : "九";
                break;
        }
        return numString;
    }


}
