package com.dradalor.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dradalor.uicomponents.interfaces.ICompositePickerChoice

/*****************************************************************************************************
 * Class for composite picker view displays a background image and allows the user to select a
 * foreground image by touching it.
*****************************************************************************************************/
class CompositePickerView : FrameLayout
{
    private lateinit var backgroundImageAssest: ImageView
    private lateinit var foregroundImageAssest: ImageView
    // This list and compositePickerChoiceViewList run in parallel, so the same index means the
    // same choice in both.
    private var compositePickerChoiceList: MutableList<ICompositePickerChoice> = mutableListOf()
    private var compositePickerChoiceViewList: MutableList<View> = mutableListOf()
    // null means nothing is selected.
    private var selectedChoiceIndex: Int? = null

    /*****************************************************************************************************
    * Method will construct a composite picker view without attributes
    *
    * @param context The context in which to construct this view
    *****************************************************************************************************/
    constructor(context: Context) : this(context, null)

    /*****************************************************************************************************
    * Method will construct a composite picker view without defId
    *
    * @param context The context in which to construct this view
    * @param attrs attribute set of the view that will be passed in from xml layouts
    *****************************************************************************************************/
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /*****************************************************************************************************
    * Method will construct a composite picker view
    *
    * @param context The context in which to construct this view
    * @param attrs attribute set of the view that will be passed in from xml layouts
    * @param defStyleAttr if one is needed
    *****************************************************************************************************/
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        // The other constructors delegate here, so every instance builds both image views.
        init(context)
    }

    /*****************************************************************************************************
    * Method will construct two image views that will be used to paint the background and foreground
    * images
    *
    * @param context The context in which to construct this view
    *****************************************************************************************************/
    private fun init(context: Context)
    {
        // Initialise the background image view
        backgroundImageAssest = ImageView(context)
        backgroundImageAssest.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(backgroundImageAssest)

        // Initialise the foreground image view
        foregroundImageAssest = ImageView(context)
        foregroundImageAssest.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The child order is background, then the choice images, then the foreground on top.
        this.addView(foregroundImageAssest)
    }

    /*****************************************************************************************************
    * This method take a motion event and will go through each image choice and check if it has the
    * pixel color associated with the solid color hidden image in the location that it is
    * referenced when passing along to the individual user choice. That choice will then determine
    * if it contains the point in the overlaid image.
    *
    * @param event The motion event associated with the user touching the screen
    *****************************************************************************************************/
    fun detectChoiceIsSelected(event: MotionEvent) : Int?
    {
        // Choice views are MATCH_PARENT, so dividing by a choice view's size gives fractions of
        // this view. For example, a touch at x 100 in a 400-wide view gives 0.25. Overlapping hits
        // go to the earliest choice in the list.
        compositePickerChoiceViewList.forEachIndexed()
        { index: Int, selectedImage: View ->

            // Find percentage of image that you are touching from the edge of the view to use as the location to check pixel color
            val x = event.x / selectedImage.width
            val y = event.y / selectedImage.height

            // First picture choice that contains the pixel is the one the user selects
            if(compositePickerChoiceList[index].onTouch(x, y))
            {
                // A hit also shows that choice. A miss leaves the current selection unchanged.
                setSelectedChoiceIndex(index)
                return index
            }
        }

        // If we don't return a choice by the end of the loop the user did not select a choice
        return null
    }

    // Returns null before any valid selection and after each list update.
    fun getSelectedChoiceIndex(): Int?
    {
        return selectedChoiceIndex
    }


    /*****************************************************************************************************
    * This method will ensure that the selected choice index is a valid index value in the
    * compositePickerChoiceList
    *
    * @param index new user selected choice index
    *****************************************************************************************************/
    fun isValidChoiceSelection(index: Int): Boolean
    {
        // An empty list rejects every index.
        return (index >= 0 && index < compositePickerChoiceList.size)
    }

    /*****************************************************************************************************
    * This method will load the image asset used for the background image.
    *
    * @param backgroundImageId a calculated reference to the image asset to use for the
    * background image
    *****************************************************************************************************/
    fun setBackGroundImageAsset(backgroundImageId : Int)
    {
        // Glide loads asynchronously and is tied to this view's lifecycle, so the image may appear
        // after this returns.
        Glide.with(this)
            .load(backgroundImageId)
            .into(backgroundImageAssest)
    }

    /*****************************************************************************************************
    * This method will load the image asset used for the foreground image.
    *
    * @param foregroundImageId a calculated reference to the image asset to use for the foreground
    * image
    *****************************************************************************************************/
    fun setForeGroundImageAsset(foregroundImageId : Int)
    {
        Glide.with(this)
            .load(foregroundImageId)
            .into(foregroundImageAssest)
    }

    /*****************************************************************************************************
    * This method will set the currently selected choice index to display that choice and hide others.
    *
    * @param selectedChoiceIndex choice index to display
    *****************************************************************************************************/
    fun setSelectedChoiceIndex(selectedChoiceIndex : Int)
    {
        if(!isValidChoiceSelection(selectedChoiceIndex))
            // An out-of-range index is ignored, and the previous selection stays visible.
            return

        // Hide any previous selected choices
        this.selectedChoiceIndex?.let()
        {
            // INVISIBLE keeps the hidden choice laid out at full size.
            compositePickerChoiceViewList[it].visibility = View.INVISIBLE
        }

        // Show the current selected choice
        compositePickerChoiceViewList[selectedChoiceIndex].visibility = View.VISIBLE

        // Save the selected choice index
        this.selectedChoiceIndex = selectedChoiceIndex
    }


    /*****************************************************************************************************
    * Create an image view for each choice passed in that will show the image bitmap of that
    * choice. This method will be called when there is a new set of valid image choices
    * that should be displayed for the composite picker.
    *
    * @param compositePickerChoiceList the new list of choices that should be displayed
    *****************************************************************************************************/
    fun updateCompositePickerList(compositePickerChoiceList: List<ICompositePickerChoice>)
    {
        // Clear out all previous choices
        this.removeView(foregroundImageAssest)
        // The foreground has just been removed and is re-added after the new choices, so it stays
        // topmost.
        compositePickerChoiceViewList.forEach()
        {
            this.removeView(it)
        }
        this.compositePickerChoiceList.clear()
        compositePickerChoiceViewList.clear()

        compositePickerChoiceList.forEach()
        {
            // Allocate image view assets for each new choice
            // and set image source to bitmap saved in picker choices
            val optionImage = ImageView(context)
            optionImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            Glide.with(this)
                .load(it.getImageBitmap())
                .into(optionImage)
            // All choices start hidden. INVISIBLE rather than GONE keeps them measured, so their
            // widths are valid for detectChoiceIsSelected.
            optionImage.visibility = View.INVISIBLE
            this.addView(optionImage)

            // Save the picker view in case we want to hide/show the choice
            compositePickerChoiceViewList.add(optionImage)
            // Save the choice for click detection
            this.compositePickerChoiceList.add(it)
        }

        // Add foreground image back on top of the choice images
        this.addView(foregroundImageAssest)

        // The old index may not fit the new list, so the selection is cleared.
        selectedChoiceIndex = null
    }
}
