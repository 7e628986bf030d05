/*
 * Answer message for a question, made of a type string plus a body. The body holds the question,
 * title, icons, the sender's tip and answer, a timeout and c. Unlike IMQuestionBean, the body is
 * private behind getBody and setBody, and every body field goes through accessors. It has no
 * answer options list and no multiple-choice flag. All values are stored as given, with no checks.
 */
package zyxd.fish.chat.data.bean;

/**
 * 答案的问题
 */
public final class IMQuestionBean2 {
    private String type;

    /**
     * Null until setBody runs, and getBody then returns null, so callers must check it before
     * reading fields.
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

    /**
     * Static nested class. Its string fields default to null, and timeout and c default to 0.
     */
    public final static class BodyBean {
        private String question;

        private String title;

        private String icon;

        private String questionIcon;

        private String sendUserTip;

        private String answerIcon;

        private String sendUserAnswer;

        /**
         * Long with no unit or range fixed here; 0 until setTimeout runs.
         */
        private long timeout;

        private long c;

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
