// Stand-in for the view properties the kotlin-android-extensions plugin generated for
// layout activity_customers (the plugin no longer exists); only the ones Customers.kt uses.
package kotlinx.android.synthetic.main.activity_customers

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import rappid.`in`.ots.R

/**
 * Each property is a getter with no backing field: every read runs findViewById on the activity
 * again, so it finds the view only once a content view with that id is set, and nothing is cached
 * between reads.
 */
val Activity.go_back_img: ImageView
    get() = findViewById(R.id.go_back_img)

val Activity.title_head_txt: TextView
    get() = findViewById(R.id.title_head_txt)

val Activity.rlRecy: RecyclerView
    get() = findViewById(R.id.rlRecy)

val Activity.refresh: SwipeRefreshLayout
    get() = findViewById(R.id.refresh)

val Activity.et_search: EditText
    get() = findViewById(R.id.et_search)

val Activity.search_lay: LinearLayoutCompat
    get() = findViewById(R.id.search_lay)

val Activity.iv_search: ImageView
    get() = findViewById(R.id.iv_search)

val Activity.iv_search_go: ImageView
    get() = findViewById(R.id.iv_search_go)

val Activity.iv_search_cancel: ImageView
    get() = findViewById(R.id.iv_search_cancel)

/**
 * ExtendedFloatingActionButton does not extend FloatingActionButton, so this property and add_fab
 * each need a view of their own class in the layout; a mismatch fails with ClassCastException when
 * the property is read.
 */
val Activity.extended_note_lay: ExtendedFloatingActionButton
    get() = findViewById(R.id.extended_note_lay)

val Activity.pb_loadmore: ProgressBar
    get() = findViewById(R.id.pb_loadmore)

val Activity.tvMoreWarehouse: TextView
    get() = findViewById(R.id.tvMoreWarehouse)

val Activity.route_sp: Spinner
    get() = findViewById(R.id.route_sp)

val Activity.customerTagHolder: LinearLayoutCompat
    get() = findViewById(R.id.customerTagHolder)

val Activity.customer_tag_sp: Spinner
    get() = findViewById(R.id.customer_tag_sp)

val Activity.add_fab: FloatingActionButton
    get() = findViewById(R.id.add_fab)
