/*
 * Serializable bean for a user's profile and account data: a token and alias, photo, name and
 * phone, membership and card details, a manager contact, points, balance, plan name and validity,
 * plus remaining and total amounts for traffic, voice, visual voice, SMS, MMS and the T and M
 * resources. Most fields are private with getters and setters, but several are public as well and
 * can be written directly. Floats hold the balance and the traffic pair; ints hold counts and the
 * is-prefixed switches.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

/***
 * 用户登录Model
 */
public class UserModel implements Serializable {
	private String ToKen;// 用户TOKEN
	private String UserPhoto;// 用户头像
	private String UserSignature; // 用户预览图片
	private String UserCardType;// 用户类型
	private boolean IsSuccess;// 成功执行
	/**
	 * False on a new object.
	 */
	private boolean isDate;// 是否登录超时
	/**
	 * A float, like both traffic fields, so fractional values are kept; reads 0.0 until set.
	 */
	private float Balance;// 用户专项余额
	private String OpenTime;// 更新时间
	private String BackageType; // 套餐名称
	/**
	 * Remaining amount paired with AllUserTraffic as the total; nothing here checks that the
	 * remaining value stays at or below the total.
	 */
	private float UserTraffic; // 用户余量
	private float AllUserTraffic;// 用户总流量
	/**
	 * Remaining voice amount paired with AllSpeak as the total; both are ints, unlike the float
	 * traffic pair.
	 */
	private int UserSpeak;// 用户余量
	private int AllSpeak;// 用户总语音

	/**
	 * Public and also given accessors, so code may write it directly instead of calling
	 * setUserVisualSpeak. The setter does nothing extra, so both paths give the same result.
	 */
	public int UserVisualSpeak;// 用户余量--专项语音
	public int AllUserVisualSpeak;// 用户总语音--专项语音

	/**
	 * T stays private while its total AllT is public; getT/setT and getAllT/setAllT are the
	 * accessor pairs.
	 */
	private int T;// 用户余量---主资源T
	public int AllT;// 用户总语音---主资源T

	/**
	 * Same pattern as T: M is private, AllM is public, and each has its own getter and setter.
	 */
	private int M;// 用户余量---主资源--M
	public int AllM;// 用户总语音---主资源--M

	/**
	 * Validity is kept as a String, not a parsed date, as OpenTime is too.
	 */
	private String PeriodOfValidity;// 套餐有效期

	/**
	 * These four int switches are public and also have getIsM, getIsT, getIsUserVisualSpeak and
	 * getIsSpeak accessors. They are ints rather than booleans, so callers compare them against
	 * numbers.
	 */
	public int isM;// 功能---主资源
	public int isT;// 功能--主资源--T
	public int isUserVisualSpeak;// 功能--专项--语音
	public int isSpeak;// 功能--主资源-语音

	private String MemberCard;// 会员卡

	private String MenberGrader;// 会员卡等级
	private String CardGradeName;// 礼卡名称
	private String CardGrade_bg;// 大背景图片
	private String CardGradeTips;
	/**
	 * The manager name and the phone in the next field are plain strings, and their setters apply
	 * no format check.
	 */
	private String VipMesssgementer;// 个人专属客户经理名称
	private String VipMessgementPhone;// 个人专属客户经理手机号码

	/**
	 * Int points count, 0 until setVipUserRemainPoints runs.
	 */
	private int VipUserRemainPoints;// 剩余积分数

	/**
	 * An int rather than a boolean, read through getIsMember; 0 on a new object.
	 */
	private int IsMember;// 是否是会员
	private String UserPhone;// 用户手机号
	private String UserName;// 用户姓名
	/**
	 * Public and also given accessors; the setters write these public fields directly.
	 */
	public int SurplusSMS;// 用户剩余条数
	public int SurplusMMS;// 用户剩余彩信条数

	private String UserUmAlias;// ToKen集合
	/**
	 * Has a getter but no setter. It can only be filled by means that write private fields
	 * directly, such as Java deserialization or reflection; otherwise it stays null.
	 */
	private String InviteCode;// 用户邀请码

	/**
	 * Plain int with a getter and setter; 0 until set.
	 */
	private int ApplyGrade;

	public int getSurplusSMS() {
		return SurplusSMS;
	}

	public void setSurplusSMS(int surplusSMS) {
		SurplusSMS = surplusSMS;
	}

	public int getSurplusMMS() {
		return SurplusMMS;
	}

	public void setSurplusMMS(int surplusMMS) {
		SurplusMMS = surplusMMS;
	}

	public String getInviteCode() {
		return InviteCode;
	}

	public String getUserUmAlias() {
		return UserUmAlias;
	}

	public void setUserUmAlias(String userUmAlias) {
		UserUmAlias = userUmAlias;
	}

	public String getToKen() {
		return ToKen;
	}

	public void setToKen(String toKen) {
		ToKen = toKen;
	}

	/**
	 * The doubled prefix means JavaBeans introspection sees this property as isSuccess, not
	 * success.
	 */
	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	/**
	 * Paired with setDate, so JavaBeans introspection sees a property named date rather than
	 * isDate.
	 */
	public boolean isDate() {
		return isDate;
	}

	public void setDate(boolean isDate) {
		this.isDate = isDate;
	}

	public String getMenberGrader() {
		return MenberGrader;
	}

	public void setMenberGrader(String menberGrader) {
		MenberGrader = menberGrader;
	}

	public String getCardGradeName() {
		return CardGradeName;
	}

	public void setCardGradeName(String cardGradeName) {
		CardGradeName = cardGradeName;
	}

	public String getCardGrade_bg() {
		return CardGrade_bg;
	}

	public void setCardGrade_bg(String cardGrade_bg) {
		CardGrade_bg = cardGrade_bg;
	}

	public String getCardGradeTips() {
		return CardGradeTips;
	}

	public void setCardGradeTips(String cardGradeTips) {
		CardGradeTips = cardGradeTips;
	}

	public String getVipMesssgementer() {
		return VipMesssgementer;
	}

	public void setVipMesssgementer(String vipMesssgementer) {
		VipMesssgementer = vipMesssgementer;
	}

	public String getVipMessgementPhone() {
		return VipMessgementPhone;
	}

	public void setVipMessgementPhone(String vipMessgementPhone) {
		VipMessgementPhone = vipMessgementPhone;
	}

	public int getVipUserRemainPoints() {
		return VipUserRemainPoints;
	}

	public void setVipUserRemainPoints(int vipUserRemainPoints) {
		VipUserRemainPoints = vipUserRemainPoints;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getOpenTime() {
		return OpenTime;
	}

	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}

	public String getBackageType() {
		return BackageType;
	}

	public void setBackageType(String backageType) {
		BackageType = backageType;
	}

	public float getBalance() {
		return Balance;
	}

	public void setBalance(float balance) {
		Balance = balance;
	}

	public int getIsMember() {
		return IsMember;
	}

	public void setIsMember(int isMember) {
		IsMember = isMember;
	}

	public String getMemberCard() {
		return MemberCard;
	}

	public void setMemberCard(String memberCard) {
		MemberCard = memberCard;
	}

	public String getPeriodOfValidity() {
		return PeriodOfValidity;
	}

	public void setPeriodOfValidity(String periodOfValidity) {
		PeriodOfValidity = periodOfValidity;
	}

	public int getIsSpeak() {
		return isSpeak;
	}

	public void setIsSpeak(int isSpeak) {
		this.isSpeak = isSpeak;
	}

	public int getAllSpeak() {
		return AllSpeak;
	}

	public void setAllSpeak(int allSpeak) {
		AllSpeak = allSpeak;
	}

	public int getUserSpeak() {
		return UserSpeak;
	}

	public void setUserSpeak(int userSpeak) {
		UserSpeak = userSpeak;
	}

	public float getAllUserTraffic() {
		return AllUserTraffic;
	}

	public void setAllUserTraffic(float allUserTraffic) {
		AllUserTraffic = allUserTraffic;
	}

	public float getUserTraffic() {
		return UserTraffic;
	}

	public void setUserTraffic(float userTraffic) {
		UserTraffic = userTraffic;
	}

	public int getIsM() {
		return isM;
	}

	public void setIsM(int isM) {
		this.isM = isM;
	}

	public int getAllM() {
		return AllM;
	}

	public void setAllM(int allM) {
		AllM = allM;
	}

	public int getM() {
		return M;
	}

	public void setM(int m) {
		M = m;
	}

	public int getIsT() {
		return isT;
	}

	public void setIsT(int isT) {
		this.isT = isT;
	}

	public int getAllT() {
		return AllT;
	}

	public void setAllT(int allT) {
		AllT = allT;
	}

	public int getT() {
		return T;
	}

	public void setT(int t) {
		T = t;
	}

	public int getIsUserVisualSpeak() {
		return isUserVisualSpeak;
	}

	public void setIsUserVisualSpeak(int isUserVisualSpeak) {
		this.isUserVisualSpeak = isUserVisualSpeak;
	}

	public int getAllUserVisualSpeak() {
		return AllUserVisualSpeak;
	}

	public void setAllUserVisualSpeak(int allUserVisualSpeak) {
		AllUserVisualSpeak = allUserVisualSpeak;
	}

	public int getUserVisualSpeak() {
		return UserVisualSpeak;
	}

	public void setUserVisualSpeak(int userVisualSpeak) {
		UserVisualSpeak = userVisualSpeak;
	}

	public String getUserCardType() {
		return UserCardType;
	}

	public void setUserCardType(String userCardType) {
		UserCardType = userCardType;
	}

	public String getUserSignature() {
		return UserSignature;
	}

	public void setUserSignature(String userSignature) {
		UserSignature = userSignature;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public int getApplyGrade() {
		return ApplyGrade;
	}

	public void setApplyGrade(int applyGrade) {
		ApplyGrade = applyGrade;
	}

}
