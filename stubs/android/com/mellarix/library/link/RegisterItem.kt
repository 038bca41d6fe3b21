// Stands in for the RegisterItem of the multi-type list library copied under com.mellarix.library
// (MoreType): one view type of a list, named by its item layout and the class that binds it.
package com.mellarix.library.link

class RegisterItem(val layoutId: Int, val holderClass: Class<*>)
