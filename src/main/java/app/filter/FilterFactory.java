package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.lorsalin.hookup.R;

import java.util.LinkedList;
import java.util.List;

import m7.a0_2;
import m7.b0_2;
import m7.c0_2;
import m7.d;
import m7.d0_2;
import m7.e;
import m7.e0_2;
import m7.f_2;
import m7.g0_2;
import m7.g_2;
import m7.h0_2;
import m7.h_2;
import m7.i0_2;
import m7.i_2;
import m7.j0_2;
import m7.j_2;
import m7.k0_2;
import m7.k_2;
import m7.l0_2;
import m7.l_2;
import m7.m0_2;
import m7.m_2;
import m7.n0_2;
import m7.n_2;
import m7.o0_2;
import m7.o_2;
import m7.p0_2;
import m7.p_2;
import m7.q0_2;
import m7.q_2;
import m7.r0_2;
import m7.r_2;
import m7.s0_2;
import m7.s_2;
import m7.t0_2;
import m7.t_2;
import m7.u0_2;
import m7.u_2;
import m7.v0_2;
import m7.v_2;
import m7.w_2;
import m7.x_2;
import m7.y0_2;
import m7.y_2;
import m7.z0_2;
import m7.z_2;

public class FilterFactory {

    // Creates a two-input filter whose second input is the launcher icon; null if that fails.
    private static t_2 createFilter(Context context, Class<? extends v0_2> clazz) {
        // Stays null if any step throws, so every createFilter case can return null instead of a
        // filter.
        t_2 gpuFilter = null;
        try {
            // newInstance needs an accessible no-argument constructor, and any failure here is
            // caught below.
            v0_2 twoInputFilter = clazz.newInstance();
            // The launcher icon is decoded again on every call; no bitmap is kept between filters.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            twoInputFilter.v(bitmap);
            gpuFilter = twoInputFilter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpuFilter;
    }

    /**
     * Keys run from "0" to "66", and every call builds a new filter. Some keys share a filter:
     * "2"/"3", "4"/"5", "22"/"26" and "47"/"48". An unknown key throws IllegalStateException, and
     * a null key throws NullPointerException from the string switch.
     */
    public static t_2 create(Context context, String type) {
        switch (type) {
            case "0":
                return new k_2();
            case "1":
                return new x_2();
            case "2":
            case "3":
                return new r0_2();
            case "4":
            case "5":
                return new m7.a_2();
            case "6": {
                // The filters are added in this order and handed to u_2 as one list, so reordering
                // the adds changes its input.
                List<t_2> filters = new LinkedList<>();
                filters.add(new k_2());
                filters.add(new n_2());
                filters.add(new x_2());
                return new u_2(filters);
            }
            case "7":
                return new q_2();
            case "8":
                return new m0_2();
            case "9":
                return new v_2();
            case "10":
                return new e();
            case "11":
                return new j_2();
            case "12":
                return new b0_2();
            case "13":
                return new l0_2();
            case "14":
                return new p0_2();
            case "15":
                return new s_2(0);
            case "16":
                return new z_2();
            case "17":
                return new g0_2();
            case "18":
                return new j0_2();
            case "19":
                return new n0_2();
            case "20":
                return new z0_2();
            case "21":
                return new y0_2();
            case "22":
            case "26":
                // Cases "22" to "46" go through createFilter, so callers must handle a null
                // result.
                return createFilter(context, m_2.class);
            case "23":
                return createFilter(context, h_2.class);
            case "24":
                return createFilter(context, i_2.class);
            case "25":
                return createFilter(context, l_2.class);
            case "27":
                return createFilter(context, o_2.class);
            case "28":
                return createFilter(context, r_2.class);
            case "29":
                return createFilter(context, t0_2.class);
            case "30":
                return createFilter(context, y_2.class);
            case "31":
                return createFilter(context, c0_2.class);
            case "32":
                return createFilter(context, m7.c_2.class);
            case "33":
                return createFilter(context, p_2.class);
            case "34":
                return createFilter(context, h0_2.class);
            case "35":
                return createFilter(context, k0_2.class);
            case "36":
                return createFilter(context, q0_2.class);
            case "37":
                return createFilter(context, d.class);
            case "38":
                return createFilter(context, g_2.class);
            case "39":
                return createFilter(context, a0_2.class);
            case "40":
                return createFilter(context, o0_2.class);
            case "41":
                return createFilter(context, e0_2.class);
            case "42":
                return createFilter(context, d0_2.class);
            case "43":
                return createFilter(context, s0_2.class);
            case "44":
                return createFilter(context, u0_2.class);
            case "45":
                return createFilter(context, f_2.class);
            case "46":
                return createFilter(context, i0_2.class);
            case "47":
            case "48":
                // From here on, constructors take the Context; the earlier cases do not.
                return new j0.a_2(context);
            case "49":
                return new j0.b(context);
            case "50":
                return new j0.c_2(context);
            case "51":
                return new j0.d(context);
            case "52":
                return new j0.e(context);
            case "53":
                return new j0.f_2(context);
            case "54":
                return new j0.h_2(context);
            case "55":
                return new j0.i_2(context);
            case "56":
                return new j0.j_2(context);
            case "57":
                return new j0.k_2(context);
            case "58":
                return new j0.l_2(context);
            case "59":
                return new j0.m_2(context);
            case "60":
                return new j0.n_2(context);
            case "61":
                return new j0.o_2(context);
            case "62":
                return new j0.p_2(context);
            case "63":
                return new j0.q_2(context);
            case "64":
                return new j0.r_2(context);
            case "65":
                return new t_2();
            case "66":
                return new w_2(5);
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Only eight keys have a display name, and any other key comes back as its own label. "3" maps
     * to the same filter as "2" but is not labelled "Sharpen".
     */
    public static String getLabel(String type) {
        switch (type) {
            case "2":
                return "Sharpen";
            case "17":
                return "Mono";
            case "25":
                return "Darken";
            case "54":
                return "B&W";
            case "55":
                return "Lomo";
            case "57":
                return "Vintage";
            case "65":
                return "Original";
            case "66":
                return "Blur";
        }

        return type;
    }
}
