/*
 * Integer request codes, derived as offsets from BASE_ID, that other code can compare against.
 */
package veldaria.readcard.professional04;

/**
 * 安全服务常量
 * @ClassName: AlixId
 */
public final class AlixId {
	// 声明常量的最小值
	public final static int BASE_ID = 0x0;

	public final static int RQF_INSTALL_CHECK = BASE_ID + 0x02;

    // 提供安全支付服务接口
    public final static int RQF_PAY = BASE_ID + 0x01;

}
