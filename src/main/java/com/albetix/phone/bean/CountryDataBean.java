package com.albetix.phone.bean;

/**
 * A country of the home feed's country row (no fields are read yet).
 */
public class CountryDataBean {
}
