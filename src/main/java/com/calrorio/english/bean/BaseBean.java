package com.calrorio.english.bean;

import java.io.Serializable;

/**
 * Root of the response beans. Serializable so beans can travel as Intent extras; as a type
 * argument it marks a response whose "data" is not read.
 */
public class BaseBean implements Serializable
{
}
