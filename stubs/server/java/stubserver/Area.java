package stubserver;

/**
 * One group of endpoints of the stand-in backend. Each area registers its routes on the router;
 * StubServer keeps the one list of areas.
 */
public interface Area {

    void register(Router r);
}
