/*
 * Holds one fixed server endpoint URL as a shared constant.
 */
package veldaria.readcard.professional04;

/**
 * 接口定义
 * @ClassName: Constant
 */
public class Constant
{
    public static final String server_url = "https://msp.alipay.com/x.htm";
}
