package stubserver;

/** Ends a handler early with the given reply (usually an error envelope). */
public class ReplyException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final Reply reply;

    public ReplyException(Reply reply) {
        super(reply.toString(), null, false, false);
        this.reply = reply;
    }

    public ReplyException(int code, String msg) {
        this(Reply.fail(code, msg));
    }
}
