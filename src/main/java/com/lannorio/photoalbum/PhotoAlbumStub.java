/*
 * Empty package-private class with no fields or methods.
 */
package com.lannorio.photoalbum;

class PhotoAlbumStub {

}
