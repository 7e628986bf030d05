/*
 * Holds static lookup tables of message type numbers, all filled in static initializers when the
 * class loads. typeList is exposed directly and through getTypeList. typeIdList is private and can
 * only be queried through containsType. contentMap maps some type numbers to fixed Chinese prompt
 * strings. The getters return the live mutable collections, so any caller that changes them
 * changes the shared tables for everyone.
 */
package app.chat.message;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageTypeTable {

    public static final MessageTypeTable INSTANCE = new MessageTypeTable();
    /**
     * Keys are boxed Integers, so lookups must use an int or Integer key; a Long key of the same
     * number would not match. Keys 20 to 25 have text here but are not in typeList.
     */
    public static final HashMap contentMap = new HashMap();
    public static final ArrayList typeList = new ArrayList();
    /**
     * This list differs from typeList. For example, 47 is only in typeList, so containsType(47) is
     * false.
     */
    private static final ArrayList typeIdList = new ArrayList();
    static {
        typeIdList.add(1);
        typeIdList.add(4);
        typeIdList.add(2);
        typeIdList.add(3);
        typeIdList.add(5);
        typeIdList.add(7);
        typeIdList.add(44);
        typeIdList.add(46);
        typeIdList.add(56);
        typeIdList.add(45);
        typeIdList.add(60);
        typeIdList.add(53);
        typeIdList.add(61);
    }

    static {
        typeList.add(2);
        typeList.add(1);
        typeList.add(4);
        typeList.add(11);
        typeList.add(47);
        typeList.add(49);
        typeList.add(51);
        typeList.add(5);
        typeList.add(6);
        typeList.add(45);
        typeList.add(3);
        typeList.add(7);
        typeList.add(15);
        typeList.add(55);
        typeList.add(52);
        typeList.add(43);
        typeList.add(38);
        typeList.add(42);
        typeList.add(12);
        typeList.add(44);
        typeList.add(40);
        typeList.add(39);
        typeList.add(48);
        typeList.add(41);
        typeList.add(46);
        typeList.add(28);
        typeList.add(29);
        typeList.add(30);
        typeList.add(31);
        typeList.add(18);
        typeList.add(32);
        typeList.add(17);
        typeList.add(56);
        typeList.add(57);
        typeList.add(58);
        typeList.add(59);
        typeList.add(60);
        typeList.add(53);
        typeList.add(61);
        typeList.add(62);
        typeList.add(64);
    }

    static {
        contentMap.put(20, "已向对方发送填写邀请，请等待对方填写");
        contentMap.put(21, "已向对方发送交换申请，对方通过后，即可交换联系方式。");
        contentMap.put(22, "已向对方发送联系方式");
        contentMap.put(23, "我想和你交换联系方式，发现你还没填写哦");
        contentMap.put(24, "我发起了交换联系方式请求");
        contentMap.put(25, "这是我的联系方式哦，很高兴认识你");
        contentMap.put(17, "如果对方存在广告、诱导您去其他平台等行为，请立刻右上角举报哦！");
        contentMap.put(18, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱 转账、谨防上当受骗！");
        contentMap.put(28, "对方邀请您成为她的守护伴侣守护她");
        contentMap.put(29, "对方邀请您延长她的守护伴侣守护她");
        contentMap.put(38, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱转账，谨防上当受骗！查看防骗指南");
        contentMap.put(39, "您和对方还不太熟悉，贸然发送联系方式有较大风险");
        contentMap.put(42, "如聊天中提及送礼解锁联系方式等内容请勿相信！平台不会屏蔽用户发联系方式，更不会以送礼为条件解锁任何内容，请核实情况，谨防诈骗。");
    }

    private MessageTypeTable() {
    }

    public static HashMap getContentMap() {
        return contentMap;
    }

    public static ArrayList getTypeList() {
        return typeList;
    }

    /**
     * The int is autoboxed, and contains compares by Integer equality.
     */
    public static boolean containsType(int type) {
        return typeIdList.contains(type);
    }
}
