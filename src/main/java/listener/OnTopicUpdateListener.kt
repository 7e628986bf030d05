package listener

/** Hands back the ids of the topics chosen in the topic dialog (null when none were handed). */
interface OnTopicUpdateListener {
    fun onUpdate(topicTids: List<Long>?)
}
