/*
 * Builds a MessageInfo from a text key by trying four lookups in order: StringParserRegistry by
 * name, then by ObjectId, then MessageDataRegistry by name, then by ObjectId. The first non-null
 * MessageData wins. If every lookup fails, the method returns null.
 */
package app.chat.resolve;

import app.data.MessageData;
import app.data.MessageDataRegistry;
import app.parse.StringParserRegistry;
import app.info.MessageInfo;
import app.ids.ObjectId;

public abstract class MessageBeanFactory {
    public static MessageInfo create(String text) {
        MessageData data = StringParserRegistry.findByName(text);
        if (data == null) {
            try {
                // Text that cannot form an ObjectId raises IllegalArgumentException, which is
                // ignored, so plain names simply move on to the next registry.
                data = StringParserRegistry.findById(new ObjectId(text));
            } catch (IllegalArgumentException ignored) {
            }

            if (data == null) {
                data = MessageDataRegistry.findByName(text);
                if (data == null) {
                    try {
                        data = MessageDataRegistry.findById(new ObjectId(text));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }

        if (data == null) {
            return null;
        }
        // The original text is kept as the first argument, alongside the fields copied from the
        // found data.
        return new MessageInfo(text, data.getBody(), data.getHeader(), data.getTarget(), data.getFactor(), data.getExtra());
    }
}
