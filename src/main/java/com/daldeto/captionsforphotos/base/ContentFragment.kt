package com.daldeto.captionsforphotos.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A fragment that the history screens show in flContent, with its own layout.
 */
abstract class ContentFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
