/*
 * Plain holder for one product record. Every field is a String, even price and commission, and
 * GoodsList parses commission as a float.
 */
package veldaria.readcard.professional04;

public class CardGoods {
    /**
     * 商品title
     */
    public String Title;  
    
    /**
     * 商品佣金
     */
    public String commission;  
    
    /**
     * 商品销量
     */
    public String volume;  
    
    /**
     * 商品推广地址
     */
    public String BuyUrl;
    
    /**
     * 商品图片地址
     */
    public String ImageUrl;
    
	/**
	 * 店铺地址
	 */
	public String Local;
	
	/**
	 * 店铺名称
	 */
	public String ShopName;
	
    /**
     * 商品价格
     */
    public String Price;  

}
