/*
 * Supplies the two pages of the standards pager, attached standards at position 0 and available
 * standards at position 1, with titles read from string resources through the activity. The
 * adapter works on the activity's support fragment manager, and FragmentPagerAdapter calls getItem
 * only when that manager holds no fragment for the position yet.
 */
package standards

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.standards.attached.AttachedStandardsFragment
import com.welretra.telrozo.ui.standards.available.AvailableStandardsFragment

class StandardsPagerAdapter (private val activity: AppCompatActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager) {
    /**
     * Only positions 0 and 1 exist. Anything else falls through to an empty title in getPageTitle
     * and a blank Fragment in getItem.
     */
    override fun getCount() = 2
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> activity.getString(R.string.standards_attached)
            1 -> activity.getString(R.string.standards_available)
            else -> ""
        }
    }
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AttachedStandardsFragment()
            1 -> AvailableStandardsFragment()
            else -> Fragment()
        }
    }
}
