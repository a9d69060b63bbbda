/*
 * A tagged holder: type says what payload holds, and each constructor sets both. The int
 * constructor builds the payload from type: 2 is a reflective SystemProperties instance, 5 a graph
 * builder, 8 a string map, and any other value a string list. The other constructors fix type: 0
 * is a FilterChain built from a bitmap, 3 a FileUtil, 4 a Field, 6 a decoder, 7 a string and 9 a
 * Context. Methods cast payload to the kind they expect and throw ClassCastException otherwise.
 * The one exception is queryVendorId, which catches it.
 */
package app.media.core;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.prilaren.vavcomposition.video.softdecoder.SDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.beauty4.FilterGraphBuilder;
import app.codec.MediaCodecDecoder;
import app.decode.YuvVideoDecoder;
import app.gfx.GlFilter;
import app.holder.ContextHolder;
import app.media.chain.FilterChain;
import render.filter.TextureFilter;

public class MediaSource implements FileUtil {

    public final int type;
    public Object payload;

    public MediaSource(int type) {
        this.type = type;
        // If loading or creating the class fails, the error is printed and payload stays null.
        switch (type) {
            case 2:
                try {
                    payload = Class.forName("android.os.SystemProperties").newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                payload = new FilterGraphBuilder(1);
                break;
            case 8:
                payload = new HashMap<String, String>();
                break;
            default:
                // Every unlisted value lands here, including 0, so this constructor never builds a
                // FilterChain.
                payload = new ArrayList<String>();
        }
    }

    /**查询OAID、VAID、AAID等标识
     */
    public String queryVendorId(int vendorId, String appId) {
        Uri uri = null;
        // Ids 0, 3 and 5 use fixed URIs, while 1, 2 and 4 append appId through UriUtils. Any other
        // id returns null before a query is made.
        switch (vendorId) {
            case 2:
                uri = UriUtils.buildUri("content://com.vivo.vms.IdProvider/IdentifierId/" + "AAID_", appId);
                break;
            case 1:
                uri = UriUtils.buildUri("content://com.vivo.vms.IdProvider/IdentifierId/" + "VAID_", appId);
                break;
            case 0:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                break;
            case 3:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/UDID");
                break;
            case 5:
                uri = Uri.parse("content://com.vivo.abe.exidentifier/guid");
                break;
            case 4:
                uri = UriUtils.buildUri("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS_", appId);
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }

        Cursor cursor = null;
        String value = null;
        try {
            // payload must be a Context (type 9). A failed cast or query is caught, logged, and
            // returns null.
            cursor = ((Context)payload).getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Only the first row's "value" column is read. A missing column gives index
                    // -1, getString throws, and the result is null.
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
            } else {
                Log.d("VMS_SDK_DB", "return cursor is null,return");
            }
        } catch (Exception e) {
            Log.e("VMS_SDK_DB", "return cursor is error");
        } finally {
            // Runs on every path, so the cursor is closed even after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public void release() {
        // Type 0 releases the FilterChain and swallows any error. Every other type is treated as a
        // graph builder: the output is released first, then every filter in each chain, and then
        // the chain lists and visited set are emptied.
        switch (type) {
            case 0:
                try {
                    ((FilterChain) payload).release();
                } catch (Exception e) {
                }
                break;
            default:
                final FilterGraphBuilder builder = (FilterGraphBuilder) payload;
                final TextureFilter lastFilter = (TextureFilter) builder.outputs;
                if (lastFilter!= null) {
                    lastFilter.release();
                }
                for (LinkedList<TextureFilter> chain : (List<LinkedList<TextureFilter>>) builder.chains) {
                    for (TextureFilter filter : chain) {
                        filter.release();
                    }
                    chain.clear();
                }
                ((List) builder.chains).clear();
                ((HashSet) builder.visited).clear();
        }
    }

    public void releaseResources() {
        // Needs a FilterChain payload. Unlike release, it keeps the chain lists and only clears
        // visited, so the graph can be walked again.
        final FilterChain chain = (FilterChain) payload;
        final GlFilter output = (GlFilter) chain.output;
        if (output != null) {
            output.release(false, false, false);
        }
        final List<LinkedList<GlFilter>> chains = chain.chains;
        for (final LinkedList<GlFilter> filterList : chains) {
            for (final GlFilter filter : filterList) {
                // The identity check skips the output, which was already released above with
                // different flags.
                if (filter != (GlFilter) chain.output) {
                    filter.release(false, true, false);
                }
            }
        }
        ((HashSet) chain.visited).clear();
    }

    @Override
    public String toString() {
        // Type 7 returns the held string itself. Other types use Object's default text.
        switch (type) {
            case 7:
                return (String) payload;
            default:
                return super.toString();
        }
    }

    public MediaSource(FileUtil fileUtil) {
        this.type = 3;
        this.payload = fileUtil;
    }

    public MediaSource(int decoderKind, boolean z, String str) {
        this.type = 6;
        // Kind 1 builds a MediaCodecDecoder from str, and 3 builds a YuvVideoDecoder. Any other
        // kind builds an SDecoder from z, so str is used only for kind 1.
        if (decoderKind == 1) {
            this.payload = new MediaCodecDecoder(str);
            return;
        }
        if (decoderKind != 3) {
            this.payload = new SDecoder(z);
        } else {
            this.payload = new YuvVideoDecoder();
        }
    }

    /**
     * This is the path used by the filter pipelines, which cast payload to FilterChain.
     */
    public MediaSource(Bitmap bitmap) {
        this.type = 0;
        this.payload = new FilterChain(bitmap);
    }

    public MediaSource(String str) {
        this.type = 7;
        this.payload = str;
    }

    public MediaSource(Context context) {
        this.type = 9;
        this.payload = context;
    }
    public MediaSource(Field field) {
        type = 4;
        payload = field;
    }


    @Override
    public Object createContext() {
        // Needs a FileUtil payload (type 3). Its context is cast to Context and wrapped in a
        // ContextHolder.
        return new ContextHolder(((Context)((FileUtil) payload).createContext()));
    }
}
