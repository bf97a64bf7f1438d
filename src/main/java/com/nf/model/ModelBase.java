package com.nf.model;

import pool.Poolable;

/**
 * Base of the pooled JSON models.
 */
public class ModelBase extends Poolable {
}
