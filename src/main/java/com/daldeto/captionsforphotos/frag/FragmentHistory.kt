package com.daldeto.captionsforphotos.frag

import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.base.ContentFragment

/**
 * HistoryActivity's content. Nothing records history yet, so it shows the empty state.
 */
class FragmentHistory : ContentFragment(R.layout.fragment_history)
