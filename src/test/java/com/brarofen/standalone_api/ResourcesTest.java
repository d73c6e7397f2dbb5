/*
 * Checks under Robolectric that the generated R class and the app's resources agree. Every id maps
 * to and from its qualified name, and four layouts inflate with each view id in exactly one of
 * them. Styleable index constants read the attribute they name, and a text style applies its size
 * and colour. Each test uses the application context and its Resources, taken when the test
 * instance is built.
 */
package com.brarofen.standalone_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfRResolvesToItsNamedResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable holds int[] arrays and index constants rather than resource ids, so
            // getInt on its fields would fail or check meaningless values.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                // Fields of R classes are static, so a null receiver is used.
                int id = field.getInt(null);
                // For example, R.string.pay_amount gives
                // "com.brarofen.standalone_api:string/pay_amount", because the simple name of the
                // nested class is the resource type.
                String name = "com.brarofen.standalone_api:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(name, res.getResourceName(id));
                // With type and package passed as null, getIdentifier takes both from the
                // qualified name; the name is the failure message, so it points to the entry that
                // failed.
                assertEquals(name, id, res.getIdentifier(name, null, null));
                count++;
            }
        }
        // Pins the total number of non-styleable fields, so adding or removing any resource means
        // changing this number.
        assertEquals(476, count);
    }

    @Test
    public void layoutsInflateWithTheViewsThatRNames() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Order matters, because roots[0] is read back below as the cashier layout.
        View[] roots = {
            inflater.inflate(R.layout.cashier_layout, null),
            inflater.inflate(R.layout.empty_content, null),
            inflater.inflate(R.layout.v2_confirm_cancel_dialog, null),
            inflater.inflate(R.layout.v2_vip_header, null)
        };
        // Assumes the ids from scroll_content to vip_mark are consecutive. Each id in that range
        // must appear in exactly one layout, so an id that is unused or reused across layouts
        // fails with its entry name.
        for (int id = R.id.scroll_content; id <= R.id.vip_mark; id++) {
            int found = 0;
            for (View root : roots) {
                if (root.findViewById(id) != null) found++;
            }
            assertEquals(res.getResourceEntryName(id), 1, found);
        }
        View cashier = roots[0];
        assertTrue(cashier instanceof ScrollView);
        assertTrue(cashier.findViewById(R.id.cashier_container) instanceof LinearLayout);
        assertTrue(cashier.findViewById(R.id.arc) instanceof ImageView);
        assertTrue(cashier.findViewById(R.id.choice4) instanceof RadioButton);
        assertTrue(cashier.findViewById(R.id.pay_btn) instanceof Button);
        TextView amount = cashier.findViewById(R.id.pay_amount);
        // getString fills the string's placeholder with "6.00", and the result must be exactly
        // "Amount: 6.00".
        amount.setText(res.getString(R.string.pay_amount, "6.00"));
        assertEquals("Amount: 6.00", amount.getText().toString());
    }

    @Test
    public void styleablesReadEachAttributeAtItsIndex() {
        AttributeSet icon = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "4dp").addAttribute(R.attr.padding, "2dp").build();
        TypedArray a = context.obtainStyledAttributes(icon, R.styleable.ApplicationIcon);
        // Dimensions given in dp come back in pixels scaled by density, so "4dp" is expected as 4
        // * density.
        float dp = res.getDisplayMetrics().density;
        assertEquals(4 * dp, a.getDimension(R.styleable.ApplicationIcon_radius, 0), 0f);
        assertEquals(2 * dp, a.getDimension(R.styleable.ApplicationIcon_padding, 0), 0f);
        // Recycled before a is reassigned to the next TypedArray.
        a.recycle();

        AttributeSet list = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(R.attr.layoutManager, "LinearLayoutManager")
                .addAttribute(R.attr.spanCount, "3")
                .addAttribute(R.attr.reverseLayout, "true")
                .addAttribute(R.attr.stackFromEnd, "false").build();
        a = context.obtainStyledAttributes(list, R.styleable.RecyclerView);
        // "vertical" must be parsed through the attribute's enum to LinearLayout.VERTICAL; the -1
        // default would fail the check.
        assertEquals(LinearLayout.VERTICAL, a.getInt(R.styleable.RecyclerView_android_orientation, -1));
        assertEquals("LinearLayoutManager", a.getString(R.styleable.RecyclerView_layoutManager));
        assertEquals(3, a.getInt(R.styleable.RecyclerView_spanCount, 0));
        assertTrue(a.getBoolean(R.styleable.RecyclerView_reverseLayout, false));
        // The default is true, so a false result shows the attribute was actually read.
        assertFalse(a.getBoolean(R.styleable.RecyclerView_stackFromEnd, true));
        a.recycle();

        AttributeSet header = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vipMark, "@drawable/ic_vip")
                .addAttribute(R.attr.vipBg, "@drawable/bg_arc_vip1").build();
        a = context.obtainStyledAttributes(header, R.styleable.mario_sdk_vip_header);
        // "@drawable/..." values must resolve to the drawable's resource id, not to the literal
        // string.
        assertEquals(R.drawable.ic_vip, a.getResourceId(R.styleable.mario_sdk_vip_header_vipMark, 0));
        assertEquals(R.drawable.bg_arc_vip1, a.getResourceId(R.styleable.mario_sdk_vip_header_vipBg, 0));
        assertNotNull(a.getDrawable(R.styleable.mario_sdk_vip_header_vipBg));
        a.recycle();
    }

    @Test
    public void textStyleSetsItsSizeAndColour() {
        // The style is passed as defStyleRes with no attributes and defStyleAttr 0, so only the
        // style supplies the text size and colour.
        TextView view = new TextView(context, null, 0, R.style.text_title_white);
        assertEquals(res.getDimension(R.dimen.text_title), view.getTextSize(), 0f);
        assertEquals(res.getColor(R.color.text_title_white, null), view.getCurrentTextColor());
    }
}
