/*
 * Bundles the home screen's views in final fields set once by the constructor: the scroll root,
 * the profile image, the reader name and welcome texts, and two RecyclerViews. The caller passes
 * views it has already found.
 */
package layouts;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of fragment_home that HomeFragment uses.
 */
public final class HomeBinding {

    public final NestedScrollView root;
    public final ImageView profileImage;
    public final TextView readerName;
    public final RecyclerView homeRecycler;
    public final RecyclerView scanRecycler;
    public final TextView welcomeText;

    public HomeBinding(NestedScrollView root, ImageView profileImage, TextView readerName, RecyclerView homeRecycler,
            RecyclerView scanRecycler, TextView welcomeText) {
        this.root = root;
        this.profileImage = profileImage;
        this.readerName = readerName;
        this.homeRecycler = homeRecycler;
        this.scanRecycler = scanRecycler;
        this.welcomeText = welcomeText;
    }
}
