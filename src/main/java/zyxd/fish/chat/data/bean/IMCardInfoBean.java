/*
 * Card message data built on the IMMsgLocalBean fields: an icon path, a name, profile attributes
 * as ints and strings, and two display flags. It inherits a cardInfo field of its own type, so one
 * card can hold another. All accessors store and return values unchecked: numbers default to 0,
 * strings to null and flags to false.
 */
package zyxd.fish.chat.data.bean;

/**
 * im-名片消息信息
 */
public final class IMCardInfoBean extends IMMsgLocalBean {
    //名片的图片
    private String iconPath;

    //属性
    private String name;

    /**
     * Raw int with no range check; it is 0 until setGender runs.
     */
    private int gender;

    private String hometown;

    private String city;

    /**
     * Raw int with no bounds check; 0 until setAge runs, so an unset age cannot be told apart from
     * 0.
     */
    private int age;

    private String character;

    private String profession;

    private String sign;

    /**
     * Single string with no format enforced here; any splitting into several tags is up to the
     * reader.
     */
    private String tag;

    /**
     * Defaults to false and is read by isShowAddress. The setter drops the is prefix and is named
     * setShowAddress.
     */
    private boolean isShowAddress;

    /**
     * Follows the same pattern, with isOutstanding as the getter and setOutstanding as the setter.
     * It defaults to false.
     */
    private boolean isOutstanding;

    public final int getAge() {
        return age;
    }

    public final String getCharacter() {
        return character;
    }

    public final String getCity() {
        return city;
    }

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

    public final boolean isOutstanding() {
        return isOutstanding;
    }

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
