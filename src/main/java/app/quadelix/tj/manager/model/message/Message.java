/*
 * Immutable holder for one stored message: every field is assigned once in the constructor and
 * exposed through a getter, with no setters.
 */
package app.quadelix.tj.manager.model.message;

/**
 * One row of the local messages table.
 */
public class Message {

    private final int messageId;
    private final String subject;
    private final String sender;
    /**
     * The date is kept as the text it was given, so comparing or sorting messages by it works on
     * strings, not on points in time.
     */
    private final String date;
    private final int importance;
    private final int status;

    public Message(int messageId, String subject, String sender, String date, int importance, int status) {
        this.messageId = messageId;
        this.subject = subject;
        this.sender = sender;
        this.date = date;
        this.importance = importance;
        this.status = status;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSender() {
        return sender;
    }

    public String getDate() {
        return date;
    }

    public int getImportance() {
        return importance;
    }

    /** 0 while unread, 1 once read. */
    public int getStatus() {
        return status;
    }
}
