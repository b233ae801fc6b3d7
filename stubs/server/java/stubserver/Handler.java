package stubserver;

/** Answers one route. Throw {@link ReplyException} (e.g. from {@link Req#needUser()}) to answer early. */
@FunctionalInterface
public interface Handler {

    Reply handle(Req req) throws Exception;
}
