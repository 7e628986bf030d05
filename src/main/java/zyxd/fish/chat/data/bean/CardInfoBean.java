/*
 * Describes a user profile card with an avatar path, a name, gender, city, hometown, age,
 * profession, character, signature, tag and two display flags. It extends MsgLocalBean, so a card
 * also carries that class's timestamp, user info and extra fields. MsgLocalBean in turn holds a
 * CardInfoBean reference, so a local message and its card can point at each other. Every accessor
 * is a direct field read or write with no validation.
 */
package zyxd.fish.chat.data.bean;

/*
 * 你的卡片bean
 */

public final class CardInfoBean extends MsgLocalBean {
    /*
     * 头像
     */
    private String iconPath;
    /*
     * 名字
     */
    private String name;
    /*
     * 用户性别
     */
    private int gender;
    /*
     * 所在城市
     */
    private String city;

    /*
     * 家乡
     */
    private String hometown;
    /*
     * 年龄
     */
    private int age;
    /*
     * 职业
     */
    private String profession;
    /*
     * 个性
     */
    private String character;
    /*
     * 个签
     */
    private String sign;
    /*
     *标签
     */
    private String tag;
    /*
     * 是否优秀
     */
    private boolean isOutstanding;
    /*
     * 是否显示地址
     */
    private boolean isShowAddress;
    
    /**
     * Age is a plain int that starts at 0. No range is enforced here.
     */
    public final int getAge() {
        return age;
    }
    
    public final String getCharacter() {
        return character;
    }
    
    public final String getCity() {
        return city;
    }
    
    /**
     * Gender is a plain int. No mapping from its values to meanings is defined in this class.
     */
    public final int getGender() {
        return gender;
    }
    
    public final String getHometown() {
        return hometown;
    }
    
    public final String getIconPath() {
        return iconPath;
    }
    
    public final String getName() {
        return name;
    }
    
    public final String getProfession() {
        return profession;
    }
    
    public final String getSign() {
        return sign;
    }
    
    public final String getTag() {
        return tag;
    }
    
    /**
     * Bean introspection pairs this getter with setOutstanding as a single property named
     * outstanding, even though the field itself is named isOutstanding.
     */
    public final boolean isOutstanding() {
        return isOutstanding;
    }
    
    /**
     * Likewise, this getter pairs with setShowAddress as a single property named showAddress.
     */
    public final boolean isShowAddress() {
        return isShowAddress;
    }
    
    public final void setAge(int age) {
        this.age = age;
    }
    
    public final void setCharacter(String character) {
        this.character = character;
    }
    
    public final void setCity(String city) {
        this.city = city;
    }
    
    public final void setGender(int gender) {
        this.gender = gender;
    }
    
    public final void setHometown(String hometown) {
        this.hometown = hometown;
    }
    
    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setOutstanding(boolean isOutstanding) {
        this.isOutstanding = isOutstanding;
    }
    
    public final void setProfession(String profession) {
        this.profession = profession;
    }
    
    public final void setShowAddress(boolean isShowAddress) {
        this.isShowAddress = isShowAddress;
    }
    
    public final void setSign(String sign) {
        this.sign = sign;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
}
