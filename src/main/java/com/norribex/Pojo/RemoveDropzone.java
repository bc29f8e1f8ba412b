package com.norribex.Pojo;

/**
 * A dropzone the jumper leaves.
 */
public class RemoveDropzone {
}
