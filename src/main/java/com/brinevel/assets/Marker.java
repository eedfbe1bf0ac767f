package com.brinevel.assets;

/**
 * Has no members, so it carries no state or behaviour here.
 */
class Marker
{
}
