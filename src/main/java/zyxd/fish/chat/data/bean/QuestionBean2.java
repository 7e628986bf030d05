/*
 * Models a second form of question message: a type plus a private body reached through getBody and
 * setBody. The body holds the question, three icon strings, a title, the sender's prompt and
 * answer, a timeout and a long c, all private with plain accessors. Unlike QuestionBean, it
 * carries no option list, receiver prompt or multiple-choice flag.
 */
package zyxd.fish.chat.data.bean;

public final class QuestionBean2 {
    private String type;
    
    /**
     * Null until setBody is called, so callers of getBody must handle null.
     */
    private BodyBean body;
    
    public final BodyBean getBody() {
        return body;
    }
    
    public final String getType() {
        return type;
    }
    
    public final void setBody(BodyBean body) {
        this.body = body;
    }
    
    public final void setType(String type) {
        this.type = type;
    }
    
    public static final class BodyBean {
        private String question;
        
        private String sendUserTip;
        
        /**
         * icon, answerIcon and questionIcon are three independent strings. Setting one leaves the
         * others untouched.
         */
        private String icon;
        
        private String title;
        
        private String answerIcon;
        
        private String questionIcon;
        
        private long c;
        
        /**
         * Holds a single answer string from the sender rather than a list of options.
         */
        private String sendUserAnswer;
        
        /**
         * A long with no unit defined here. It defaults to 0.
         */
        private long timeout;
        
        public final String getAnswerIcon() {
            return answerIcon;
        }
        
        public final long getC() {
            return c;
        }
        
        public final String getIcon() {
            return icon;
        }
        
        public final String getQuestion() {
            return question;
        }
        
        public final String getQuestionIcon() {
            return questionIcon;
        }
        
        public final String getSendUserAnswer() {
            return sendUserAnswer;
        }
        
        public final String getSendUserTip() {
            return sendUserTip;
        }
        
        public final long getTimeout() {
            return timeout;
        }
        
        public final String getTitle() {
            return title;
        }
        
        public final void setAnswerIcon(String answerIcon) {
            this.answerIcon = answerIcon;
        }
        
        public final void setC(long c) {
            this.c = c;
        }
        
        public final void setIcon(String icon) {
            this.icon = icon;
        }
        
        public final void setQuestion(String question) {
            this.question = question;
        }
        
        public final void setQuestionIcon(String questionIcon) {
            this.questionIcon = questionIcon;
        }
        
        public final void setSendUserAnswer(String sendUserAnswer) {
            this.sendUserAnswer = sendUserAnswer;
        }
        
        public final void setSendUserTip(String sendUserTip) {
            this.sendUserTip = sendUserTip;
        }
        
        public final void setTimeout(long timeout) {
            this.timeout = timeout;
        }
        
        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
