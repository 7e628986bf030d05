/*
 * Question message made of a type string and a public body. The body holds the question, its
 * answer, tips and icons, answer options, a timeout and flags. Only question and answer are public
 * on the body; the other body fields use getters and setters. Nothing validates the content: lists
 * and strings may be null, numbers default to 0 and isMultipleChoice to false.
 */
package zyxd.fish.chat.data.bean;

import java.util.List;

/**
 * 个人问题的问题
 * {‘body’：{'answer'： ‘yes’，’question’： ‘混过夜店吗？’}，‘type’：’text’}
 */
public final class IMQuestionBean{
    private String type;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Public field with no accessor, and null until it is assigned.
     */
    public BodyBean body;

    /**
     * Static nested class, so a body can be built without an outer IMQuestionBean.
     */
    public final static class BodyBean{

        /**
         * Raw int with no range check, 0 until setQuestionType runs; funnyType below behaves the
         * same way.
         */
        private int questionType;
        private String title;
        private int funnyType;
        /**
         * Public like answer, so both are read and written directly, unlike the other body fields.
         */
        public String question;
        private String sendUserTip;
        private String receiveUserTip;

        private String questionIcon;
        private String tipIcon;
        /**
         * The setter keeps the passed list reference, so later changes to that list show up
         * through getAnswerOption.
         */
        private List<String> answerOption;

        public String answer;
        /**
         * Long that is 0 until setTimeout runs; this class fixes no unit for it.
         */
        private long timeout;

        private long c;

        /**
         * False until setMultipleChoice(true) is called; the getter is isMultipleChoice.
         */
        private boolean isMultipleChoice;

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

        public final void setMultipleChoice(boolean isMultipleChoice) {
            this.isMultipleChoice = isMultipleChoice;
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
