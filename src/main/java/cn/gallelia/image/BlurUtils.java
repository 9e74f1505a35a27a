package cn.gallelia.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    /**
     * The blurred pixels are copied back into the given bitmap, so it must be mutable. The
     * returned reference is that same bitmap.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        // Instantiate a new Renderscript
        RenderScript rs = null;
        try {
            // A new RenderScript context is created on every call. The finally block destroys it
            // even when a step throws.
            rs = RenderScript.create(context);

            // Set the default handler
            rs.setMessageHandler(new RenderScript.RSMessageHandler());

            // Create the Allocations (in/out) with the Renderscript and the bitmap
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation allOut = Allocation.createTyped(rs, allIn.getType());

            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Set the blur radius
            theIntrinsic.setInput(allIn);
            // The radius must be greater than 0 and no more than 25. Values outside that range
            // throw.
            theIntrinsic.setRadius(radius);
            // Start the ScriptIntrinisicBlur
            theIntrinsic.forEach(allOut);

            // Copy the blurred result back into the input bitmap
            allOut.copyTo(bitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmap;
    }
}
