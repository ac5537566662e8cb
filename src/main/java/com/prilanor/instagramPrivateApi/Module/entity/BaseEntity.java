package com.prilanor.instagramPrivateApi.Module.entity;

import java.io.Serializable;

/**
 * Base of the entities Gson reads from the private API. Serializable, so a Media or Location can
 * travel in a Bundle.
 */
public class BaseEntity implements Serializable {
}
