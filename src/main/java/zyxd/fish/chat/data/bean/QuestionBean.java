/*
 * Models a question message as a type plus a public body. The body carries a title, icons, sender
 * and receiver prompts, a list of answer options, a multiple-choice flag, a timeout and two int
 * type codes. It also has public question and answer strings. Every value is a plain stored field,
 * and no field is checked against another; for example, answer is not matched against
 * answerOption.
 */
package zyxd.fish.chat.data.bean;

import java.util.List;

public final class QuestionBean {
    private String type;
    
    /**
     * Public and without an accessor, unlike QuestionBean2, whose body is private behind getBody
     * and setBody.
     */
    public BodyBean body;
    
    public final String getType() {
        return type;
    }
    
    public final void setType(String type) {
        this.type = type;
    }
    
    public static final class BodyBean {
        private String tipIcon;
        
        /**
         * questionType and funnyType are plain ints that default to 0. No value mapping is defined
         * here.
         */
        private int questionType;
        
        private String questionIcon;
        
        private long c;
        
        /**
         * Introspection pairs the getter isMultipleChoice with setMultipleChoice as a property
         * named multipleChoice.
         */
        private boolean isMultipleChoice;
        
        /**
         * Stored as a long with no unit defined in this class. It stays 0 until setTimeout is
         * called.
         */
        private long timeout;
        
        private String receiveUserTip;
        
        private String title;
        
        private String sendUserTip;
        
        /**
         * The setter stores the list reference and the getter returns that same object. Changes
         * made through the returned list therefore show up in this bean.
         */
        private List<String> answerOption;
        
        private int funnyType;
        
        /**
         * answer and question are public and skip accessors, while the remaining body fields are
         * private.
         */
        public String answer;
        
        public String question;
        
        public final List<String> getAnswerOption() {
            return answerOption;
        }
        
        public final long getC() {
            return c;
        }
        
        public final int getFunnyType() {
            return funnyType;
        }
        
        public final String getQuestionIcon() {
            return questionIcon;
        }
        
        public final int getQuestionType() {
            return questionType;
        }
        
        public final String getReceiveUserTip() {
            return receiveUserTip;
        }
        
        public final String getSendUserTip() {
            return sendUserTip;
        }
        
        public final long getTimeout() {
            return timeout;
        }
        
        public final String getTipIcon() {
            return tipIcon;
        }
        
        public final String getTitle() {
            return title;
        }
        
        public final boolean isMultipleChoice() {
            return isMultipleChoice;
        }
        
        public final void setAnswerOption(List<String> answerOption) {
            this.answerOption = answerOption;
        }
        
        public final void setC(long c) {
            this.c = c;
        }
        
        public final void setFunnyType(int funnyType) {
            this.funnyType = funnyType;
        }
        
        public final void setMultipleChoice(boolean multipleChoice) {
            this.isMultipleChoice = multipleChoice;
        }
        
        public final void setQuestionIcon(String questionIcon) {
            this.questionIcon = questionIcon;
        }
        
        public final void setQuestionType(int questionType) {
            this.questionType = questionType;
        }
        
        public final void setReceiveUserTip(String receiveUserTip) {
            this.receiveUserTip = receiveUserTip;
        }
        
        public final void setSendUserTip(String sendUserTip) {
            this.sendUserTip = sendUserTip;
        }
        
        public final void setTimeout(long timeout) {
            this.timeout = timeout;
        }
        
        public final void setTipIcon(String tipIcon) {
            this.tipIcon = tipIcon;
        }
        
        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
