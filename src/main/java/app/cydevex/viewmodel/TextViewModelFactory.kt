/*
 * Builds a FamilyConversationViewModel for any requested class, passing familyId or an empty
 * string when it is null.
 */
package app.cydevex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.FamilyConversationViewModel

class TextViewModelFactory(private val familyId: String?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FamilyConversationViewModel(familyId ?: "") as T
    }
}
