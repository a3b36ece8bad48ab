package com.daldeto.captionsforphotos.frag

import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.base.ContentFragment

/**
 * GroupActivity's content. Nothing records group history yet, so it shows the empty state.
 */
class GroupFragment : ContentFragment(R.layout.fragment_group)
