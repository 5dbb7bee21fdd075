package standards

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.l0_2
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.standards.attached.AttachedStandardsFragment
import com.welretra.telrozo.ui.standards.available.AvailableStandardsFragment

class StandardsPagerAdapter (private val activity: AppCompatActivity) :
    l0_2(activity.supportFragmentManager) {
    /**
     * Only positions 0 and 1 exist. Anything else falls through to an empty title in f and a blank
     * Fragment in t.
     */
    override fun d() = 2
    override fun f(position: Int): CharSequence? {
        return when (position) {
            0 -> activity.getString(R.string.standards_attached)
            1 -> activity.getString(R.string.standards_available)
            else -> ""
        }
    }
    /**
     * A new fragment instance is built on every call.
     */
    override fun t(position: Int): Fragment {
        return when (position) {
            0 -> AttachedStandardsFragment()
            1 -> AvailableStandardsFragment()
            else -> Fragment()
        }
    }
}
