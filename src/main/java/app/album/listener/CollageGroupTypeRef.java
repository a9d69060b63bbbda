/*
 * Gives Jackson a TypeReference that keeps the generic type List<CollageGroup>, so JSON can be
 * read as a list of collage groups.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.bean.collage.CollageGroup;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class CollageGroupTypeRef extends TypeReference<List<CollageGroup>> {
    public CollageGroupTypeRef(AlbumDetailActivity activity){}
}
