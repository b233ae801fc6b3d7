package unnamed;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Obfuscated name of the subscriber annotation (greenrobot's @Subscribe); element a is the
 * thread mode. AliasSubscriberIndex makes the default bus deliver to the methods it marks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface bsq {
    ThreadMode a() default ThreadMode.POSTING;
}
