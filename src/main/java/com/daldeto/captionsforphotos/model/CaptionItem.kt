package com.daldeto.captionsforphotos.model

/**
 * One caption category as MainActivity lists it: its title, its drawable id and its count text.
 */
class CaptionItem {
    /**
     * All three start unset: title and count are null and image is 0.
     */
    private var title: String? = null
    private var image: Int = 0
    private var count: String? = null

    fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getImage(): Int = image

    fun setImage(image: Int) {
        this.image = image
    }

    fun getCount(): String? = count

    fun setCount(count: String?) {
        this.count = count
    }
}
