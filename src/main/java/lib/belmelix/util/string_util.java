package lib.belmelix.util;

public class string_util
{
    public static String longToString(long c)
    {
        return String.valueOf(c);
    }
    public static String floatToString(float c)
    {
        return String.valueOf(c);
    }

    public static int stringToInt(String str)
    {
        // Throws NumberFormatException for non-numeric text.
        return Integer.valueOf(str).intValue();
    }
    public static float stringToFloat(String str)
    {
        return Float.valueOf(str).floatValue();
    }
    public static String int_to_string_with_comma(int number)
    {

        String s = String.valueOf(number);
        int     len =s.length();
        // The minus sign, if any, is not a digit.
        int sign = number<0 ? 1 : 0;
        // One comma per full group after the first: 7 digits give 2, 6 give 1.
        int num_comma=(len-sign-1)/3;
        char buf[]=new char[len+num_comma];
        int num=0;

        // 从末位往前拷贝, 每三位插入一个逗号
        for(int i=len-1,j=len+num_comma-1;i>=0;)
        {
            buf[j]=s.charAt(i);
            j--;
            num++;
            // j>=sign stops a leading comma when the digit count is a multiple of 3, as in 123456
            // becoming "123,456" and -100 staying "-100".
            if (num>=3&&j>=sign)
            {
                buf[j]=',';
                j--;
                num=0;
            }
            i--;
        }
        String n =new String(buf);
        return n;
    }
}
