// Stand-in for the kotlin-android-extensions synthetic accessors of layout youtube_activity_detail
// (compiler plugin gone in Kotlin 2): each property is the activity's view of that id.
package kotlinx.android.synthetic.main.youtube_activity_detail

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.Toolbar
import android.widget.ProgressBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import sydato.mp3musicplayer.playmusicapps.R

/**
 * Each access here calls findViewById anew, unlike the kotlin-android-extensions synthetic
 * accessors, which cache found views per activity.
 */
val Activity.recycler_view: FastScrollRecyclerView get() = findViewById(R.id.recycler_view)
val Activity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById(R.id.collapsing_toolbar)
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.action_shuffle: FloatingActionButton get() = findViewById(R.id.action_shuffle)
val Activity.container: CoordinatorLayout get() = findViewById(R.id.container)
val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
