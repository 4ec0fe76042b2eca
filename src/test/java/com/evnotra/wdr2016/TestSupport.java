package com.evnotra.wdr2016;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.wdr2016.common.expansion.ExpansionDistributor;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Helpers shared by the tests: main-looper polling, singleton reset and view-tree lookups. */
public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until the condition holds; loaders and async tasks run on real threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten seconds in all; the condition is still checked once on the pass that crosses the
        // deadline.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Each pass first runs what background threads have posted to the main looper, so
                // the condition sees their results.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // Exceptions from the condition and an interrupted sleep come out unchecked, so
            // callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Clears the process-wide singletons, which outlive one test in the same JVM. */
    public static void resetSingletons() throws Exception {
        setStatic(LocalStorage.class, "instance", null);
        setStatic(AMFileInteractor.class, "instance", null);
        Field path = ExpansionDistributor.class.getDeclaredField("mExpansionLocationPath");
        path.setAccessible(true);
        // Unlike the two singletons above, this object is kept and only its path field is emptied.
        path.set(ExpansionDistributor.getInstance(null), null);
        // FileProvider caches its roots, which name the previous test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Private fields are reachable too; a wrong name throws NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden parent hides its whole subtree, including children that are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so the list holds only text a reader would see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first shown TextView whose text equals the given one, or null. */
    public static TextView findText(View view, String text) {
        // Same visibility rule as visibleTexts. The text must not be null. Only the whole text
        // matches, and the first match depth-first wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
