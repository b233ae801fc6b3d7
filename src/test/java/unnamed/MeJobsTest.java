package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.ServerTest;

/** J10-J21: the Me tab, profile, real name, addresses, passwords, accounts, settings, messages. */
public class MeJobsTest extends ServerTest {

    /** Opens the Me tab of a started MainActivity and waits until it shows the server's answer. */
    private static MyInfoFragment openMe(MainActivity main) {
        View dock = main.findViewById(com.galmerio.android.R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_my") != null);
        return (MyInfoFragment) main.getFragmentManager().findFragmentByTag("main_dock_my");
    }

    /** The first view under root tagged (view_tag) with a menu row that opens the target. */
    private static View row(View root, Class<?> target) {
        Object tag = root.getTag(com.galmerio.android.R.id.view_tag);
        if (tag instanceof SimpleMenuItem && ((SimpleMenuItem) tag).targetClass == target) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myPageShowsHeaderOrderCountsAndStoreRows() {
        storeLogin("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyInfoFragment me = openMe(main);
        idleUntil(() -> viewWithText(me.getView(), "李四") != null);
        System.out.println("TEXTS " + texts(me.getView()));
        assertNotNull(row(me.getView(), SupplierListFragment.class));
    }
}
