package unnamed;

/**
 * Told by SlideBottomLayout when a drag ends too short to switch its panel; y is where the touch
 * left the screen.
 */
public interface ShortSlideListener {

    void onShortSlide(float y);
}
