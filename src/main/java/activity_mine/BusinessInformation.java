/*
 * Mutable bean of nine string fields for a business card. Each field has a plain getter and
 * setter, with no validation or defaults.
 */
package activity_mine;

/**
 * 商家名片显示用的数据
 */
public class BusinessInformation {
	/**
	 * All fields start as null, so readers must allow for values that were never set.
	 */
	private String name;
	private String addr;
	private String avatar;
	private String phone;
	private String qq;
	private String guarantee;
	private String code_picture;
	private String busi_share;
	private String favorable_info;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	/**
	 * The accessors are spelled getQQ and setQQ while the field is lowercase qq.
	 */
	public String getQQ() { return qq; }
	public void setQQ(String qq) { this.qq = qq; }
	public String getGuarantee() { return guarantee; }
	public void setGuarantee(String guarantee) { this.guarantee = guarantee; }
	public String getCode_picture() { return code_picture; }
	public void setCode_picture(String code_picture) { this.code_picture = code_picture; }
	public String getBusi_share() { return busi_share; }
	public void setBusi_share(String busi_share) { this.busi_share = busi_share; }
	public String getFavorable_info() { return favorable_info; }
	public void setFavorable_info(String favorable_info) { this.favorable_info = favorable_info; }
}
