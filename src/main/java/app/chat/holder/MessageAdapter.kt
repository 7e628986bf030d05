/*
 * Registers the chat message providers with one multi-type adapter and maps each item to a
 * provider by type. The adapter looks up the provider whose itemViewType equals the value
 * getItemType returns. That value and the providers' itemViewType fields must therefore agree, as
 * with ImageMessageProvider (3) and VoiceMessageProvider (4).
 */
package app.chat.holder

import app.chat.message.MessageTypeTable
import app.chat4.GiftListener
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 聊天消息适配器，按消息类型注册各自的 ItemProvider。
 */
class MessageAdapter(listener: GiftListener?) :
    BaseProviderMultiAdapter<IMMsgBean>() {

    /**
     * The trailing numbers only count registration order; dispatch goes by each provider's
     * itemViewType, not by position, and the providers that take a listener share the same
     * instance.
     */
    init {
        addItemProvider(UnsupportedMessageProvider())//0
        addItemProvider(EmptyMessageItem())//1
        addItemProvider(TextMessageProvider(listener))//2
        addItemProvider(UserInfoProvider())//3
        addItemProvider(WarmingMessageProvider())//4
        addItemProvider(TipsProvider())//5
        addItemProvider(CallGiftTipsProvider())//6
        addItemProvider(ViewType5Item())//7
        addItemProvider(ViewType6Item())//8
        addItemProvider(VoiceMessageProvider())//9
        addItemProvider(FateAngelHolder())//10
        addItemProvider(ImageMessageProvider(listener))//11
        addItemProvider(GiftMessageHolder(listener))//12
        addItemProvider(IntimacyTipsProvider())//13
        addItemProvider(ViewType55Item())//14
        addItemProvider(ViewType42Item())//15
        addItemProvider(ViewType41Item())//16
        addItemProvider(ViewType39Item())//17
        addItemProvider(ViewType48Item())//18
        addItemProvider(ViewType17Item())//19
        addItemProvider(ViewType18Item())//20
        addItemProvider(GoldNoTipsProvider())//21
        addItemProvider(IntimacyLevelProvider())//22
        addItemProvider(ViewType38Item())//23
        addItemProvider(RecallProvider())//24
        addItemProvider(QaMessageProvider())//25
        addItemProvider(Question2MessageProvider())//26
        addItemProvider(ChatGuardProvider())//27
        addItemProvider(ViewType30Item())//28
        addItemProvider(ViewType32Item())//29
        addItemProvider(ViewType29Item())//30
        addItemProvider(ViewType31Item())//31
        addItemProvider(ViewType40Item())//32
        addItemProvider(ViewType56Item())//33
        addItemProvider(SameCityProvider())//34
        addItemProvider(CardMessageProvider())//35
        addItemProvider(SweetSpaceHolder(listener))//36
        addItemProvider(SweetClockInHolder(listener))//37
        addItemProvider(FunctionMsgProvider(listener))//38
        addItemProvider(VipCardMessageProvider())//39
        addItemProvider(GiftMessageProvider())//40
        addItemProvider(RedPacketProvider(listener))//41
    }

    /**
     * 按消息的 localCustomInt 返回类型；不在类型表中的消息按 0 处理。
     */
    override fun getItemType(data: List<IMMsgBean>, position: Int): Int {
        // An out-of-range position yields type 0 instead of throwing.
        val value = data.getOrNull(position) ?: return 0
        val localType = value.imMessage.localCustomInt
        // Any localCustomInt missing from MessageTypeTable.typeList, such as an unset or unknown
        // value, falls back to 0, so such messages still bind with the type-0 provider.
        return if (MessageTypeTable.typeList.contains(localType)) localType else 0
    }
}
