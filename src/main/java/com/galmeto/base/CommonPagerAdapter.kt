/*
 * Serves a fixed fragment list to a ViewPager. getItem returns the list's own instances, and the
 * manager asks for one only when that page's fragment is not already added.
 */
package com.galmeto.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** pages over a fixed list of fragments; only the shown one is resumed */
class CommonPagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]
}
