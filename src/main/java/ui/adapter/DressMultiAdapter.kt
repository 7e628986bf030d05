/*
 * A multi-type dress list in which every ordinary item uses the single contentType given to the
 * constructor and userStatus -1 marks footer rows. The four providers are registered in init.
 * convert passes binding back to the base class, which sends it to the provider for the item's
 * type.
 */
package ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MyDressInfoData

@Suppress("UNCHECKED_CAST")
class DressMultiAdapter(data: MutableList<MyDressInfoData>, private val contentType: Int) :
    BaseProviderMultiAdapter<Any?>(data as MutableList<Any?>) {

    companion object {
        val De1 = 1
        val De1000 = 1000 //尾标
    }

    init {
        addItemProvider(DressBubbleProvider())
        addItemProvider(DressIconProvider())
        addItemProvider(DressAvatarProvider())
        addItemProvider(DressFooterProvider())
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindDress(holder, item)
    }

    override fun getItemType(data: List<Any?>, position: Int): Int {
        // A null entry or an entry of another class gets contentType: the safe cast yields null,
        // and null == -1 is false.
        val itemType = if ((data[position] as? MyDressInfoData)?.userStatus == -1) {
            De1000
        } else {
            contentType
        }
        return  itemType
    }

    protected fun bindDress(holder: BaseViewHolder, item: Any?) {
        super.convert(holder, item)
    }
}
