package com.daldeto.captionsforphotos.views

import com.daldeto.captionsforphotos.R

/**
 * Ids of the views that the history screens look up in content_custum_drawer.
 */
object ViewIds {
    const val tv_name = R.id.tv_name
    const val img_back = R.id.img_back
}
